import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet once per test JVM through MicroEmulator's Headless launcher. The game thread
 * is held back, so the tests move time on themselves: a tick is updateState() and paint(), as the
 * game loop runs them.
 */
public abstract class GameHarness {
    static GameMIDlet midlet;
    static GameScreen screen;
    static OffScreen offScreen;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // With running false, the thread that startApp starts leaves its loop at once.
        Field running = GameScreen.class.getDeclaredField("running");
        running.setAccessible(true);
        running.set(null, Boolean.FALSE);
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 250 && Display.getDisplay(midlet).getCurrent() == null; i++) {
            Thread.sleep(20);
        }
        screen = (GameScreen) Display.getDisplay(midlet).getCurrent();
        // Lets the emulator's own first paint finish before the tests paint.
        screen.repaint();
        screen.serviceRepaints();
        offScreen = new OffScreen();
    }

    static void tick() {
        screen.updateState();
        offScreen.texts.clear();
        offScreen.rects.clear();
        screen.paint(offScreen);
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            tick();
        }
    }

    static void press(int keyCode) {
        screen.keyPressed(keyCode);
        tick();
        screen.keyReleased(keyCode);
    }

    /** Starts a GameScreen, typing the digits on its first splash screen, and runs it to the menu. */
    static void boot(GameScreen started, String digits) {
        screen = started;
        for (int i = 0; i < digits.length(); i++) {
            press(digits.charAt(i));
        }
        toMenu();
    }

    static void toMenu() {
        for (int i = 0; i < 200 && screen.player == null; i++) {
            tick();
        }
        GameScreen.state = 2;
        GameScreen.pauseCursor = -1;
        GameScreen.clearKeys();
        tick();
    }

    static void menu(int item) {
        toMenu();
        GameScreen.menuCursor = item;
        press(-6);
    }

    /** Loads a level as state 23 does at the end of the ship selection. */
    static void play(int level, int side) {
        toMenu();
        GameScreen.state = 4;
        GameScreen.level = level;
        screen.player.initPos();
        screen.player.reset();
        screen.player.setHeroType(side);
        ticks(2);
    }

    /** An enemy from the level's pool that stands still at (x, y) and does not fire. */
    static Enemy standingEnemy(int x, int y) {
        return columnEnemy(x, y, x, y);
    }

    /** An enemy from the level's pool, moving from (x0, y0) to (x1, y1), that does not fire. */
    static Enemy columnEnemy(int x0, int y0, int x1, int y1) {
        GameLevel scene = screen.scene;
        scene.acquireColumnEnemy();
        Enemy enemy = scene.current;
        enemy.path[0][0] = x0;
        enemy.path[0][1] = y0;
        enemy.path[1][0] = x1;
        enemy.path[1][1] = y1;
        scene.startBulletMove(enemy);
        return enemy;
    }

    /** An off-screen Graphics that keeps the strings and filled rectangles drawn on it. */
    static class OffScreen extends Graphics {
        final Graphics image = Image.createImage(176, 208).getGraphics();
        final List<String> texts = new ArrayList<String>();
        final List<String> rects = new ArrayList<String>();

        public void drawString(String text, int x, int y, int anchor) {
            texts.add(text);
            image.drawString(text, x, y, anchor);
        }

        public void fillRect(int x, int y, int width, int height) {
            rects.add(x + "," + y + "," + width + "," + height);
            image.fillRect(x, y, width, height);
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            image.drawImage(img, x, y, anchor);
        }

        public void setClip(int x, int y, int width, int height) {
            image.setClip(x, y, width, height);
        }

        public void setColor(int rgb) {
            image.setColor(rgb);
        }

        public void setColor(int red, int green, int blue) {
            image.setColor(red, green, blue);
        }
    }
}

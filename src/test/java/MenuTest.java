/*
 * Drives the title menu with key presses and ticks and checks each item's effect on the static
 * GameScreen and Player2 fields. The splash digit codes set the cheat level, the image suffix, the
 * new game's lives and power, and the first shot's speed. The cursor wraps, the sound flag and the
 * high-score page are both checked by reading them back with loadHighScore, and help and about
 * draw their text in pages. Each test reaches the menu through toMenu, boot or menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest extends GameHarness {

    @Test
    public void splashCodesSetTheCheatLevelAndTheNewGame() {
        // code, cheatLevel, lives, power, image suffix, speed of the first shot
        Object[][] cases = {
            {"20080808", 2, 5, 2, "_S", 24},
            {"2008123", 1, 5, 2, "_N", 18},
            {"1234", 0, 3, 0, "_N", 12},
        };
        // Each row boots a new GameScreen whose loadImage records every requested path, so the
        // row's suffix must appear in both the actor and the shot image paths.
        for (Object[] c : cases) {
            final List<String> images = new ArrayList<String>();
            boot(new GameScreen(midlet) {
                public Image loadImage(String path) {
                    images.add(path);
                    return super.loadImage(path);
                }
            }, (String) c[0]);
            assertEquals(c[1], (int) GameScreen.cheatLevel);
            assertTrue(images.contains("/actor/A_0" + c[4] + ".png"));
            assertTrue(images.contains("/shot/M0" + c[4] + ".png"));

            // Starting a new game from item 0 must already have set the row's lives and power,
            // before play loads level 1.
            menu(0);
            assertEquals(c[2], Player2.life);
            assertEquals(c[3], (int) Player2.powerLevel);
            play(1, 0);
            // The first player shot may not have left yet, so up to 10 more ticks wait for slot 0
            // of the bullet pool to be in use. Its stepDelay then depends on the code: 24 for the
            // first row against 12 with no code.
            for (int i = 0; i < 10 && screen.scene.bullets[0].removed; i++) {
                tick();
            }
            assertEquals(c[5], (int) screen.scene.bullets[0].stepDelay);
        }
    }

    @Test
    public void menuCursorWrapsOverTheSixItems() {
        toMenu();
        GameScreen.menuCursor = 0;
        // Up from 0 wraps to 5 and down from 5 wraps to 0. Key 56, the code of '8', steps down
        // like -2, and key 50, the code of '2', steps up like -1.
        press(-1);
        assertEquals(5, GameScreen.menuCursor);
        press(56);
        assertEquals(0, GameScreen.menuCursor);
        press(50);
        assertEquals(5, GameScreen.menuCursor);
        press(-2);
        assertEquals(0, GameScreen.menuCursor);
    }

    @Test
    public void soundFlagFlipsAndIsSavedWithTheHighScore() {
        GameScreen.soundOn = 1;
        GameScreen.highScore = 777;
        // Item 1 flips the sound flag from 1 to 0 and saves it with the high score. Setting both
        // fields to other values and reloading brings back 0 and 777.
        menu(1);
        assertEquals(0, GameScreen.soundOn);
        GameScreen.soundOn = 1;
        GameScreen.highScore = 0;
        GameScreen.loadHighScore();
        assertEquals(0, GameScreen.soundOn);
        assertEquals(777, GameScreen.highScore);

        play(1, 0);
        press(-7);
        // Inside a level, the right soft key pauses, and pause item 1 flips the flag back to 1 and
        // saves it again.
        GameScreen.pauseCursor = 1;
        press(-6);
        assertEquals(1, GameScreen.soundOn);
        GameScreen.loadHighScore();
        assertEquals(1, GameScreen.soundOn);
    }

    @Test
    public void highScorePageTakesABetterScoreCappedAndSavesIt() {
        GameScreen.highScore = 50;
        // A score of 123456 beats the stored 50, so opening the page (state 21) takes it, caps it
        // at 99999, draws it and saves it. A later score of 10 leaves the record as it is.
        Player2.score = 123456;
        menu(2);
        assertEquals(21, GameScreen.state);
        assertEquals(99999, GameScreen.highScore);
        assertTrue(offScreen.texts.contains("99999"));
        GameScreen.highScore = 0;
        GameScreen.loadHighScore();
        assertEquals(99999, GameScreen.highScore);
        press(-7);
        assertEquals(2, GameScreen.state);

        Player2.score = 10;
        menu(2);
        assertEquals(99999, GameScreen.highScore);
    }

    @Test
    public void helpAndAboutShowTheirTextInPages() {
        // The help text is split on '^' into lines. Paging down moves the first drawn line from
        // entry 0 to entry 6, and paging up brings it back.
        String[] story = GameScreen.storyText.split("\\^");
        menu(3);
        assertEquals(11, GameScreen.state);
        assertEquals(story[0], offScreen.texts.get(0));
        press(-2);
        tick();
        assertEquals(story[6], offScreen.texts.get(0));
        press(-1);
        tick();
        assertEquals(story[0], offScreen.texts.get(0));
        press(-7);
        assertEquals(2, GameScreen.state);

        // About is state 12 and starts with the first '^'-separated entry of infoText.
        menu(4);
        assertEquals(12, GameScreen.state);
        assertEquals(GameScreen.infoText.split("\\^")[0], offScreen.texts.get(0));
        press(-7);
        assertEquals(2, GameScreen.state);
    }
}

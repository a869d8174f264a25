/*
 * Plays levels and checks the rules that show in the game's state: ship selection and the state
 * path into level 1, spawning, moving and shooting, drops, bombs and the special shot, pausing,
 * losing lives, the level end and the bosses. quietLevel, standingEnemy and pelletOnShip build
 * scenes whose objects sit at known places, and live counts the slots of a pool in use. Several
 * tests move the ship or a shot between updateState and paint and expect the hit to be resolved
 * once paint returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PlayTest extends GameHarness {

    /**
     * A slot counts as free while its removed flag is set.
     */
    static int live(Bullet[] pool) {
        int n = 0;
        for (int i = 0; i < pool.length; i++) {
            if (!pool[i].removed) {
                n++;
            }
        }
        return n;
    }

    /** Holds the spawner back, so only the objects a test places are in play. */
    static GameLevel quietLevel() {
        // A timer of 10000 lasts longer than any test here. clearAll frees what the two ticks of
        // play have already brought in.
        play(1, 0);
        GameLevel.timer = 10000;
        screen.scene.clearAll();
        return screen.scene;
    }

    /** An enemy pellet standing on the ship's hit box. */
    static void pelletOnShip() {
        GameLevel scene = screen.scene;
        // acquireBullet(3, 10, 16) takes a slot from the enemy pellet pool and leaves it in
        // currentBullet. Both ends of its path are the same point, 5 px right of and 4 px below
        // the ship's corner, so it stays on the ship.
        scene.acquireBullet(3, 10, 16);
        Bullet pellet = scene.currentBullet;
        pellet.path[0][0] = Player2.x + 5;
        pellet.path[0][1] = Player2.y + 4;
        pellet.path[1][0] = pellet.path[0][0];
        pellet.path[1][1] = pellet.path[0][1];
        scene.startBulletMove(pellet);
    }

    @Test
    public void shipSelectionPicksASideAndFliesIntoLevelOne() {
        // Item 0 opens ship selection, state 22, and the right soft key leaves it for the menu.
        GameScreen.selectedSide = 0;
        menu(0);
        assertEquals(22, GameScreen.state);
        ticks(15);
        press(-7);
        assertEquals(2, GameScreen.state);

        menu(0);
        ticks(15);
        // Key -4 moves the choice to side 1 and -5 confirms it, and the ship arrives at x 80. The
        // right soft key then withdraws the choice, leaving pendingChoice at -1 and the rival at x
        // 132. Two more confirms reach state 23.
        press(-4);
        assertEquals(1, GameScreen.selectedSide);
        press(-5);
        ticks(11);
        assertTrue(GameScreen.arrived);
        assertEquals(80, Player2.x);
        press(-7);
        ticks(11);
        assertEquals(-1, GameScreen.pendingChoice);
        assertEquals(132, GameScreen.rivalX);

        press(-5);
        ticks(11);
        press(-5);
        assertEquals(23, GameScreen.state);
        // Collects each state in the order it first appears. 23 loads the level, and 4 and 9 pass
        // before play runs in state 0 with level 1 and hero type 1 from the chosen side.
        List<Byte> states = new ArrayList<Byte>();
        for (int i = 0; i < 100 && GameScreen.state != 0; i++) {
            tick();
            if (!states.contains(GameScreen.state)) {
                states.add(GameScreen.state);
            }
        }
        assertEquals("[23, 4, 9, 0]", states.toString());
        assertEquals(1, GameScreen.level);
        assertEquals(1, Player2.heroType);
    }

    @Test
    public void playBringsEnemiesMovesTheShipAndShootsThemDown() {
        play(1, 0);
        // Sixty ticks of an unquieted level advance the pattern and leave enemies and bullets in
        // play.
        ticks(60);
        assertTrue(GameLevel.patternIndex > 0);
        assertTrue(live(screen.scene.enemies) > 0);
        assertTrue(live(screen.scene.bullets) > 0);

        quietLevel();
        // Holding -4 for 40 ticks pins the ship at the right edge, x 176 minus its frame width.
        // Holding 50 pins it at y 0.
        screen.keyPressed(-4);
        ticks(40);
        screen.keyReleased(-4);
        assertEquals(176 - Player2.frameW, Player2.x);
        screen.keyPressed(50);
        ticks(40);
        screen.keyReleased(50);
        assertEquals(0, Player2.y);

        screen.player.initPos();
        // The enemy stands 58 px straight above the ship's gun point with 20 health, so one hit
        // leaves 10 and the next kills it. The score starts at 9995, and the kill must add the
        // enemy's points and one extra life.
        Enemy enemy = standingEnemy(Player2.x + Player2.shootX, Player2.y - 58);
        enemy.health = 20;
        Player2.score = 9995;
        int lives = Player2.life;
        for (int i = 0; i < 40 && enemy.health == 20; i++) {
            tick();
        }
        assertEquals(10, enemy.health);
        for (int i = 0; i < 40 && !enemy.dead; i++) {
            tick();
        }
        assertTrue(enemy.dead);
        assertEquals(9995 + enemy.score, Player2.score);
        assertEquals(lives + 1, Player2.life);
    }

    @Test
    public void destroyedCarriersTurnIntoDropsThatTheShipCollects() {
        GameLevel scene = quietLevel();
        int power = Player2.powerLevel;
        int bombs = Player2.bombNum;
        int score = Player2.score;
        // A carrier and a shooter marked dead turn into drops of kind 12 and 11 within 40 ticks.
        // Each drop is collected by placing the ship 7 px left of it and 9 px above it between
        // updateState and paint. Together the two drops add one power level, one bomb and 200
        // points.
        scene.spawnCarrier(60, 40);
        Enemy carrier = scene.current;
        scene.spawnShooter(100, 40);
        Enemy shooter = scene.current;
        carrier.dead = true;
        shooter.dead = true;
        ticks(40);
        assertEquals(12, carrier.kind);
        assertEquals(11, shooter.kind);

        for (Enemy drop : new Enemy[] {carrier, shooter}) {
            screen.updateState();
            Player2.x = drop.x - 7;
            Player2.y = drop.y - 9;
            screen.paint(offScreen);
            assertTrue(drop.removed);
        }
        assertEquals(power + 1, Player2.powerLevel);
        assertEquals(bombs + 1, Player2.bombNum);
        assertEquals(score + 200, Player2.score);
    }

    @Test
    public void bombClearsEnemyShotsAndHoldsEnemyFire() {
        GameLevel scene = quietLevel();
        Enemy gunner = standingEnemy(60, 30);
        // Kind 0 with delay 0 fires one pellet on the next tick.
        gunner.kind = 0;
        gunner.delay = 0;
        tick();
        assertEquals(1, live(scene.pellets));

        int bombs = Player2.bombNum;
        // Key 53, the code of '5', spends a bomb and frees every pellet. For 55 ticks no pellet
        // appears even though the gunner's delay is set back to 0, and at some tick a bullet with
        // image 24 is in use. Ten ticks later the gunner fires again.
        press(53);
        assertEquals(bombs - 1, Player2.bombNum);
        assertEquals(0, live(scene.pellets));
        gunner.delay = 0;
        boolean special = false;
        for (int i = 0; i < 55; i++) {
            tick();
            assertEquals(0, live(scene.pellets));
            for (int j = 0; j < scene.bullets.length; j++) {
                special |= !scene.bullets[j].removed && scene.bullets[j].imageIndex == 24;
            }
        }
        assertTrue(special);
        ticks(10);
        assertEquals(1, live(scene.pellets));

        Player2.bombNum = 0;
        // With no bombs left the key does nothing, so GameLevel.paused, which a bomb sets, stays
        // false.
        press(53);
        assertFalse(GameLevel.paused);
    }

    /** The first steps of the player shots that one call of specialShoot launches. */
    static List<double[]> specialVolley() {
        Bullet[] bullets = screen.scene.bullets;
        // Notes which slots were free before the call, so only the shots that this call launched
        // are read.
        boolean[] free = new boolean[bullets.length];
        for (int i = 0; i < bullets.length; i++) {
            free[i] = bullets[i].removed;
        }
        screen.player.specialShoot();
        List<double[]> steps = new ArrayList<double[]>();
        for (int i = 0; i < bullets.length; i++) {
            if (free[i] && !bullets[i].removed) {
                steps.add(new double[] {bullets[i].stepX, bullets[i].stepY});
            }
        }
        return steps;
    }

    /** The angle from a to b, counterclockwise on the screen, in degrees from 0 to 360. */
    static double turn(double[] a, double[] b) {
        // Screen y grows downward, so y is negated to get counterclockwise angles. Adding 720
        // before the modulo keeps the result non-negative: a difference of -90 gives 630, and 630
        // % 360 = 270.
        double degrees = Math.toDegrees(Math.atan2(-b[1], b[0]) - Math.atan2(-a[1], a[0]));
        return (degrees + 720) % 360;
    }

    @Test
    public void specialShotSpreadsThreeShotsEvenlyAndTurnsEachCall() {
        GameLevel scene = quietLevel();
        // The volleys are fired after a bomb has set GameLevel.paused.
        press(53);
        assertTrue(GameLevel.paused);
        List<double[]> last = specialVolley();
        // Each call must launch three shots 120 degrees apart, and each one must turn 30 degrees
        // from the shot in the same place in the previous volley, both to within 12 degrees.
        // clearAll frees the pool between calls, so each volley finds free slots.
        for (int call = 0; call < 12; call++) {
            scene.clearAll();
            List<double[]> next = specialVolley();
            assertEquals(3, next.size());
            for (int t = 0; t < 3; t++) {
                assertEquals(120, turn(next.get(t), next.get((t + 1) % 3)), 12);
                assertEquals(30, turn(last.get(t), next.get(t)), 12);
            }
            last = next;
        }
    }

    @Test
    public void pauseMenuResumesOrReturnsToTheMenu() {
        play(1, 0);
        // The right soft key pauses into state 3, and the left soft key then resumes play.
        press(-7);
        assertEquals(3, GameScreen.state);
        press(-6);
        assertEquals(0, GameScreen.state);

        // showNotify returns to the pause menu, state 3, and not straight to play.
        screen.hideNotify();
        assertTrue(GameScreen.paused);
        screen.showNotify();
        assertFalse(GameScreen.paused);
        assertEquals(3, GameScreen.state);

        // Pause item 2 opens the high-score page, state 21, whose right soft key returns to the
        // pause menu. Two presses of -2 move the cursor from 2 to 4, and item 4 leads to the title
        // menu.
        GameScreen.pauseCursor = 2;
        press(-6);
        assertEquals(21, GameScreen.state);
        press(-7);
        assertEquals(3, GameScreen.state);

        press(-2);
        press(-2);
        assertEquals(4, GameScreen.pauseCursor);
        press(-6);
        assertEquals(2, GameScreen.state);
    }

    @Test
    public void hitsTakeLivesUntilGameOverThenTheSoftKeysChoose() {
        quietLevel();
        // At power 2, touching an enemy costs a life and a power level and starts the hurt blink.
        // The enemy is then removed, so the blink can end without another hit.
        Player2.powerLevel = 2;
        int lives = Player2.life;
        Enemy enemy = standingEnemy(Player2.x + 7, Player2.y + 9);
        tick();
        assertEquals(lives - 1, Player2.life);
        assertEquals(1, Player2.powerLevel);
        assertTrue(Player2.isHurt);
        assertTrue(Player2.isBlink);
        enemy.removed = true;
        for (int i = 0; i < 100 && Player2.isBlink; i++) {
            tick();
        }

        // With one life left a pellet kills the ship. The left soft key resumes play with 3 lives,
        // and the right soft key goes to the menu.
        Player2.life = 1;
        pelletOnShip();
        tick();
        assertTrue(Player2.isDead);
        assertEquals(0, Player2.life);
        press(-6);
        ticks(2);
        assertEquals(0, GameScreen.state);
        assertFalse(Player2.isDead);
        assertEquals(3, Player2.life);

        Player2.life = 1;
        pelletOnShip();
        tick();
        assertTrue(Player2.isDead);
        press(-7);
        assertEquals(2, GameScreen.state);
    }

    @Test
    public void levelEndFliesTheShipOutThenShowsTheTrialScreen() {
        GameLevel scene = quietLevel();
        // The pattern is set to its last row with timer 0. While the enemy is in play the ship
        // keeps its y, but the kind 11 drop alone does not hold back the level end.
        GameLevel.patternIndex = (short) (scene.pattern.length - 1);
        GameLevel.timer = 0;
        Enemy enemy = standingEnemy(60, 30);
        Enemy drop = standingEnemy(120, 30);
        drop.kind = 11;
        int shipY = Player2.y;
        ticks(30);
        assertEquals(shipY, Player2.y);

        enemy.removed = true;
        for (int i = 0; i < 300 && GameScreen.state == 0; i++) {
            tick();
        }
        // The ship must have flown off the top, and state 5 draws the level title and the score
        // line.
        assertEquals(5, GameScreen.state);
        assertTrue(Player2.y + Player2.frameH < 0);
        assertTrue(offScreen.texts.contains("第 1 关"));
        assertTrue(offScreen.texts.contains("得分: " + Player2.score));

        // The left soft key moves to state 10. After 49 ticks a second press still leaves it in
        // state 10, and one more tick brings the menu.
        press(-6);
        assertEquals(10, GameScreen.state);
        ticks(49);
        press(-6);
        assertEquals(10, GameScreen.state);
        tick();
        assertEquals(2, GameScreen.state);
    }

    /** Loads the level and runs its pattern to the boss row, first taking every enemy slot if full. */
    static Enemy bossRow(int level, boolean full) {
        play(level, 0);
        GameLevel scene = screen.scene;
        // The pattern starts at the row before last with timer 0, so the next row is the boss row.
        // With full set, enemies 14 px apart take every enemy slot first. The boss is the live
        // enemy in phase 3.
        GameLevel.patternIndex = (short) (scene.pattern.length - 2);
        GameLevel.timer = 0;
        for (int e = 0; full && e < scene.enemies.length; e++) {
            standingEnemy(e * 14, 20);
        }
        for (int t = 0; t < 200 && !GameLevel.bossFight; t++) {
            tick();
        }
        Enemy boss = null;
        for (int e = 0; e < scene.enemies.length; e++) {
            if (!scene.enemies[e].removed && scene.enemies[e].phase == 3) {
                boss = scene.enemies[e];
            }
        }
        return boss;
    }

    @Test
    public void laterLevelsBringTheirBossAndItsDeathClearsTheScreen() {
        // With every slot taken, the boss takes over slot 0 and still gets its own kind.
        assertEquals(9, bossRow(2, true).kind);
        Enemy boss = bossRow(6, true);
        assertEquals(16, boss.kind);
        assertEquals(3500, GameLevel.bossMaxHealth);
        // Without the full pool, each level's boss has its own kind, and a tick later a 47 by 3
        // rectangle is filled at (116, 10).
        int[] levels = {2, 4, 6};
        int[] kinds = {9, 15, 16};
        for (int i = 0; i < levels.length; i++) {
            boss = bossRow(levels[i], false);
            assertEquals(kinds[i], boss.kind);
            tick();
            assertTrue(offScreen.rects.contains("116,10,47,3"));
        }

        GameLevel scene = screen.scene;
        Enemy other = standingEnemy(20, 20);
        scene.acquireBullet(3, 10, 16);
        Bullet pellet = scene.currentBullet;
        // The boss has 5 health and is hit by the last player bullet slot, which is set up by hand
        // on the boss with damage 10 between updateState and paint. One tick after the kill, the
        // other enemy is dead and the waiting pellet is freed.
        boss.health = 5;
        screen.updateState();
        Bullet shot = scene.bullets[scene.bullets.length - 1];
        shot.removed = false;
        shot.damage = 10;
        shot.imageIndex = 3;
        shot.x = boss.x;
        shot.y = boss.y;
        screen.paint(offScreen);
        assertTrue(boss.dead);
        tick();
        assertTrue(other.dead);
        assertTrue(pellet.removed);
    }
}

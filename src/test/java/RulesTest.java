/*
 * Checks rules that hold outside a played level: MathUtil's random range and integer square root,
 * the round trip of the saved record, a bullet stepping along its path, freeing enemies that leave
 * the screen, and a full pellet pool. The pool tests start from the menu and call clearAll, so
 * only the objects they place are in use.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class RulesTest extends GameHarness {

    @Test
    public void randomIntStaysWithinBothBoundsInclusive() {
        // randomInt takes the upper bound first. Five hundred draws between 3 and 7 must reach
        // each of the five values, and equal bounds give that one value.
        boolean[] seen = new boolean[5];
        for (int i = 0; i < 500; i++) {
            int value = MathUtil.randomInt(7, 3);
            assertTrue(value >= 3 && value <= 7);
            seen[value - 3] = true;
        }
        for (int i = 0; i < seen.length; i++) {
            assertTrue(seen[i]);
        }
        assertEquals(4, MathUtil.randomInt(4, 4));
    }

    @Test
    public void intSqrtIsTheFloorSquareRoot() {
        // Every n below 10000 is checked, then every 97th value up to 200000. The products are
        // taken in long, and root squared must not exceed n while (root + 1) squared must.
        for (int n = 0; n < 200000; n += (n < 10000 ? 1 : 97)) {
            long root = MathUtil.intSqrt(n);
            assertTrue(n + " gave " + root, root * root <= n && (root + 1) * (root + 1) > n);
        }
    }

    @Test
    public void highScoreRecordRoundTripsThroughSaveAndLoad() throws Exception {
        // Deleting the store first makes the first save start with no record.
        try {
            RecordStore.deleteRecordStore("userdata");
        } catch (Exception none) {
            // no store yet
        }
        for (int score : new int[] {12345, 7}) {
            GameScreen.highScore = score;
            GameScreen.soundOn = (byte) (score % 2);
            GameScreen.saveHighScore();
            // The fields are set to other values before each load, so the checks pass only if
            // loadHighScore reads them back from the store.
            GameScreen.highScore = 0;
            GameScreen.soundOn = 5;
            GameScreen.loadHighScore();
            assertEquals(score, GameScreen.highScore);
            assertEquals(score % 2, GameScreen.soundOn);
        }
    }

    @Test
    public void aShotStepsFromItsStartToItsTarget() {
        toMenu();
        // The three segments run down-right, up-left and level. Over 100 steps with stepDelay 5,
        // each shot must pass within 3 px of its end point.
        int[][] segments = {{10, 10, 40, 50}, {100, 120, 37, 20}, {5, 90, 160, 90}};
        for (int[] s : segments) {
            Bullet shot = new Bullet();
            shot.path[0][0] = s[0];
            shot.path[0][1] = s[1];
            shot.path[1][0] = s[2];
            shot.path[1][1] = s[3];
            shot.stepDelay = 5;
            screen.scene.startBulletMove(shot);
            double nearest = 1000;
            for (int i = 0; i < 100; i++) {
                screen.scene.advanceBullet(shot);
                nearest = Math.min(nearest, Math.hypot(shot.x - s[2], shot.y - s[3]));
            }
            assertTrue("passed " + nearest + " px from the target", nearest <= 3);
        }
    }

    @Test
    public void anEnemyAtItsPathEndIsFreedOnceOffScreen() {
        toMenu();
        GameLevel scene = screen.scene;
        scene.clearAll();
        Enemy standing = standingEnemy(50, 100);
        Enemy leaving = columnEnemy(50, 180, 50, 200);
        for (int i = 0; i < 20; i++) {
            scene.updateEnemies(scene.enemies);
            // The leaving enemy stays in use exactly while its y is within the screen height, and
            // its slot is freed once it passes it. The standing enemy at its path end on screen
            // keeps its slot.
            assertEquals(leaving.y <= GameScreen.screenHeight, !leaving.removed);
        }
        assertTrue(leaving.removed);
        assertFalse(standing.removed);
    }

    @Test
    public void aFullPelletPoolDropsTheRestOfAVolley() {
        toMenu();
        GameLevel scene = screen.scene;
        scene.clearAll();
        Enemy gunner = standingEnemy(60, 30);
        gunner.kind = 3;
        gunner.delay = 0;
        // Every pellet slot but the last is taken, so the kind 3 gunner's volley gets only one
        // pellet, whose path ends 4 px left of its start. With the pool full, the next
        // acquireBullet returns false.
        for (int i = 0; i < scene.pellets.length - 1; i++) {
            scene.pellets[i].removed = false;
        }
        Bullet last = scene.pellets[scene.pellets.length - 1];
        scene.fireEnemyPattern(gunner);
        assertFalse(last.removed);
        assertEquals(last.path[0][0] - 4, last.path[1][0]);
        assertFalse(scene.acquireBullet(3, 10, 16));
    }
}

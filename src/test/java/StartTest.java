/*
 * Checks the start of the game: the splash states that come before the menu, and that a record
 * stored in "userdata" sets the high score and the sound flag when a new GameScreen boots.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest extends GameHarness {

    @Test
    public void splashScreensGiveWayToTheMenuWithTheStoredRecord() throws Exception {
        List<Byte> states = new ArrayList<Byte>();
        // Before the menu, states 24, 20 and 6 appear in that order.
        for (int i = 0; i < 200 && GameScreen.state != 2; i++) {
            if (!states.contains(GameScreen.state)) {
                states.add(GameScreen.state);
            }
            tick();
        }
        assertEquals("[24, 20, 6]", states.toString());
        assertEquals(2, GameScreen.state);

        RecordStore store = RecordStore.openRecordStore("userdata", true);
        // The test expects this record to load as a high score of 4321 with sound off.
        byte[] record = {0, 4, 3, 2, 1, 0};
        store.addRecord(record, 0, record.length);
        store.closeRecordStore();
        boot(new GameScreen(midlet), "");
        assertEquals(4321, GameScreen.highScore);
        assertEquals(0, GameScreen.soundOn);
    }
}

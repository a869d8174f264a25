import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameHarness {

    @Test
    public void exitAsksFirstThenEndsTheMidlet() {
        menu(5);
        assertEquals(1, GameScreen.state);
        press(-7);
        assertEquals(2, GameScreen.state);
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());

        menu(5);
        press(-6);
        // destroyApp hands the MIDlet back to the emulator, which shows its launcher instead.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}

/*
 * Checks the exit confirmation reached from menu item 5. The right soft key answers no and returns
 * to menu screen 2. The left soft key answers yes, after which the emulator's current MIDlet is no
 * longer a GameMidlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void exitAsksThenNoReturnsToTheMenuAndYesEndsTheMidlet() throws Exception
    {
        Phone.start();
        Phone.choose(5);
        assertEquals(101, GameCanvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, GameCanvas.screenState);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
        Phone.choose(5);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet));
    }
}

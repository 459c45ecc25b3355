/*
 * Drives one startup pass: boots the phone, checks loading reached step 12 with images loaded and
 * screen state 1, waits for the intro music, then presses fire expecting the music closed, state 2
 * and the splash image freed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest
{
    @Test
    public void startLoadsStepByStepThenTheSplashAndFireOpensTheMenu() throws Exception
    {
        Phone.boot();
        assertEquals(12, GameCanvas.loadStep);
        assertNotNull(GameCanvas.planeStrip);
        assertNotNull(GameCanvas.vehiclesImage);
        assertNotNull(GameCanvas.missileLauncherImage);
        assertEquals(1, GameCanvas.screenState);
        assertNotNull(GameCanvas.pressJoystickImage);
        Phone.waitFor("the intro music", () -> SoundManager.player != null && SoundManager.player.getState() == Player.STARTED);
        // Held before the press so this player's state can still be checked afterwards.
        Player intro = SoundManager.player;
        Phone.press(Phone.FIRE);
        assertEquals(Player.CLOSED, intro.getState());
        assertEquals(2, GameCanvas.screenState);
        assertNull(GameCanvas.splashImage);
    }
}

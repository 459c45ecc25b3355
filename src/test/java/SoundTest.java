/*
 * Checks that SoundManager keeps one Player: each play starts a new Player and closes the previous
 * one, and stopMusic closes it and clears the field. With sound switched off from Settings,
 * neither playing every tune nor opening a screen starts one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
    }

    private static void playAll()
    {
        SoundManager.playIntroMusic();
        SoundManager.playMenuMusic();
        SoundManager.playWinMusic();
        SoundManager.playFailMusic();
    }

    /* The new tune plays and the one before it is closed */
    private static Player playing(Player previous)
    {
        assertEquals(Player.STARTED, SoundManager.player.getState());
        assertNotSame(previous, SoundManager.player);
        if (previous != null)
        {
            assertEquals(Player.CLOSED, previous.getState());
        }
        return SoundManager.player;
    }

    @Test
    public void eachTunePlaysUntilTheNextOrStopMusic() throws Exception
    {
        GameCanvas.soundOff = 0;
        SoundManager.playIntroMusic();
        Player previous = playing(null);
        SoundManager.playMenuMusic();
        previous = playing(previous);
        SoundManager.playWinMusic();
        previous = playing(previous);
        SoundManager.playFailMusic();
        previous = playing(previous);
        SoundManager.stopMusic();
        assertEquals(Player.CLOSED, previous.getState());
        assertNull(SoundManager.player);
    }

    @Test
    public void withSoundOffInSettingsNoTunePlays() throws Exception
    {
        GameCanvas.soundOff = 0;
        // Settings is menu item 2, and fire on its first entry switches the sound off.
        Phone.choose(2);
        Phone.press(Phone.FIRE);
        assertEquals(1, GameCanvas.soundOff);
        playAll();
        assertNull(SoundManager.player);
        // Menu item 1 opens the high-score screen (4), and still no tune starts.
        Phone.choose(1);
        assertEquals(4, GameCanvas.screenState);
        assertNull(SoundManager.player);
        // Turns sound back on in memory for the tests that follow.
        GameCanvas.soundOff = 0;
    }
}

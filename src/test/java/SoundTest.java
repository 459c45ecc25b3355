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

    @Test
    public void eachTunePlaysUntilTheNextOrStopMusic() throws Exception
    {
        GameCanvas.soundOff = 0;
        Player previous = null;
        for (int tune = 0; tune < 4; tune++)
        {
            if (tune == 0) SoundManager.playIntroMusic();
            if (tune == 1) SoundManager.playMenuMusic();
            if (tune == 2) SoundManager.playWinMusic();
            if (tune == 3) SoundManager.playFailMusic();
            assertEquals(Player.STARTED, SoundManager.player.getState());
            assertNotSame(previous, SoundManager.player);
            if (previous != null) assertEquals(Player.CLOSED, previous.getState());
            previous = SoundManager.player;
        }
        SoundManager.stopMusic();
        assertEquals(Player.CLOSED, previous.getState());
        assertNull(SoundManager.player);
    }

    @Test
    public void withSoundOffInSettingsNoTunePlays() throws Exception
    {
        GameCanvas.soundOff = 0;
        Phone.menu();
        Phone.canvas.menuCursor = 2;
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(1, GameCanvas.soundOff);
        playAll();
        assertNull(SoundManager.player);
        Phone.menu();
        Phone.canvas.menuCursor = 1;
        Phone.press(Phone.FIRE);
        assertEquals(4, GameCanvas.screenState);
        assertNull(SoundManager.player);
        GameCanvas.soundOff = 0;
    }
}

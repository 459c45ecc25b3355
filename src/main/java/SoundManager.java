/*
 * Plays the game's MIDI tunes from the jar through one shared Player. Starting any tune closes the
 * previous one, so at most one plays at a time. stopMusic releases the Player and clears the
 * field.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager
{
    static Player player;

    public static void playIntroMusic()
    {
        play("/intro.mid");
    }

    public static void playMenuMusic()
    {
        play("/menu.mid");
    }

    public static void playWinMusic()
    {
        play("/win.mid");
    }

    public static void playFailMusic()
    {
        play("/fail.mid");
    }

    /* Plays one tune from the jar unless the sound is switched off in Settings */
    private static void play(String name)
    {
        // Returns before stopMusic is called, so turning sound off does not stop a tune that is
        // already playing.
        if (GameCanvas.soundOff == 1)
            return;
        stopMusic();
        try
        {
            player = Manager.createPlayer(SoundManager.class.getResourceAsStream(name), "audio/midi");
            player.start();
        }
        catch (Exception e)
        {
            System.out.println("exception in play music... " + name);
        }
    }

    public static void stopMusic()
    {
        if (player != null)
        {
            player.close();
            player = null;
        }
    }
}

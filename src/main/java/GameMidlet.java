/*
 * Starts the game by showing a single GameCanvas, which is created on the first startApp and
 * reused on later ones, and stops the music when the MIDlet is destroyed or exits.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{
    public static int hiScore, hiPos;
    private GameCanvas canvas;

    public void startApp()
    {
        if (canvas == null)
        {
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
        SoundManager.stopMusic();
    }

    public void exitMIDlet()
    {
        destroyApp(true);
        notifyDestroyed();
    }
}

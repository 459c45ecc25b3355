import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/* Starts GameMidlet once in a headless MicroEmulator and presses the phone's keys on its canvas */
final class Phone
{
    /**
     * Key codes the canvas receives in MicroEmulator for arrows, centre key and soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static GameCanvas canvas;

    /* Started, and past the splash as a player leaves it */
    static GameCanvas start() throws Exception
    {
        boot();
        // The splash is screen 1; fire leaves it.
        if (GameCanvas.screenState == 1)
        {
            press(FIRE);
        }
        return canvas;
    }

    /* Started, on the splash */
    static void boot() throws Exception
    {
        // The MIDlet starts once per JVM; later calls reuse it, so all tests share its static
        // state.
        if (canvas == null)
        {
            // With the system class loader, the tests and the MIDlet see the same static fields.
            Headless.main(new String[] {"--appclassloader", "system", "GameMidlet"});
            waitFor("the game canvas", () -> current() instanceof GameCanvas);
            canvas = (GameCanvas) current();
            waitFor("the splash screen and its music", () -> GameCanvas.screenState == 1 && canvas.introShown);
        }
    }

    static Displayable current()
    {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /* The main menu as the splash leaves it: cursor on its first item */
    static void menu()
    {
        canvas.paused = false;
        canvas.menuCursor = 0;
        GameCanvas.screenState = 2;
    }

    /* Picks an item of the main menu with the fire key */
    static void choose(int item) throws InterruptedException
    {
        menu();
        canvas.menuCursor = (byte) item;
        press(FIRE);
    }

    /* A key held for a little longer than one frame; in the mission, until the game's thread takes a flying key */
    static void press(int key) throws InterruptedException
    {
        canvas.keyPressed(key);
        // Longer than one frame, so the game's loop sees the key down.
        Thread.sleep(150);
        // Soft keys are not flying keys, so keyHeld is not awaited for them.
        if (GameCanvas.screenState == 3 && key != LEFT_SOFT && key != RIGHT_SOFT)
        {
            waitFor("the game to take the key", () -> !BombStage.keyHeld);
        }
        canvas.keyReleased(key);
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
    {
        // 200 checks 50 ms apart: 10 s.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(50);
        }
        assertTrue("waited 10 s for " + what, condition.getAsBoolean());
    }

    /* New game from the menu, story skipped: the first wave is on the ground */
    static void newMission() throws InterruptedException
    {
        // Undoes freezeClock from an earlier test so the mission clock runs again.
        GameCanvas.gameEngine.lastTickTime = 0;
        menu();
        press(FIRE);
        // Left soft key skips the story.
        press(LEFT_SOFT);
        waitFor("the first wave", () -> GameCanvas.screenState == 3 && GameLevel.enemies.size() == 5);
    }

    /* Stops the mission clock: elapsedSeconds changes only when a test sets it */
    static void freezeClock()
    {
        // A tick time far in the future, so no second is ever counted as passed.
        GameCanvas.gameEngine.lastTickTime = Long.MAX_VALUE / 2;
    }

    static Missile tank(int i)
    {
        return (Missile) GameLevel.enemies.elementAt(i);
    }

    /* Stretches an object over the plane's gun sights so that every shot finds it */
    static void spread(Missile m)
    {
        // Covers -150 to 250 on both axes, the sights included.
        m.x = m.hitbox.x = -150;
        m.y = m.hitbox.y = -150;
        m.hitbox.width = m.hitbox.height = 400;
    }

    static void sendAway(Missile m)
    {
        // Only x moves; -3000 is far out of any reach.
        m.x = m.hitbox.x = -3000;
    }

    static Image frame()
    {
        Image image = Image.createImage(240, 320);
        canvas.paint(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }
}

/*
 * Tests main-menu navigation and the Help and About screens. Menu items 0 to 5 open screens 25, 4,
 * 5, 6, 7 and 101 in that order.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
    }

    @Test
    public void menuCursorWrapsBothWaysAndEachItemOpensItsScreen() throws Exception
    {
        Phone.menu();
        // Up from the first of six items wraps to 5, and down wraps back to 0.
        Phone.press(Phone.UP);
        assertEquals(5, Phone.canvas.menuCursor);
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.canvas.menuCursor);
        // Keys 8 and 2 move the cursor like the down and up arrows.
        Phone.press('8');
        Phone.press('2');
        assertEquals(0, Phone.canvas.menuCursor);
        int[] screens = {25, 4, 5, 6, 7, 101};
        for (int item = 0; item < screens.length; item++)
        {
            Phone.menu();
            for (int down = 0; down < item; down++)
            {
                Phone.press('8');
            }
            Phone.press(Phone.FIRE);
            assertEquals("menu item " + item, screens[item], GameCanvas.screenState);
            Phone.frame();
        }
    }

    @Test
    public void helpPagesDownAndUpThroughFivePagesAndBackReturns() throws Exception
    {
        Phone.choose(3);
        assertEquals(6, GameCanvas.screenState);
        // Down stops at page 4, so the fifth press leaves page 4 showing.
        for (int page = 1; page <= 5; page++)
        {
            Phone.press(Phone.DOWN);
            Phone.frame();
            assertEquals(Math.min(page, 4), GameCanvas.helpPage);
        }
        Phone.press(Phone.UP);
        Phone.press('2');
        assertEquals(2, GameCanvas.helpPage);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(2, GameCanvas.screenState);
        // Leaving Help resets it to its first page.
        assertEquals(0, GameCanvas.helpPage);
    }

    @Test
    public void aboutShowsTheCreditsAndBackReturns() throws Exception
    {
        Phone.choose(4);
        assertEquals(7, GameCanvas.screenState);
        // the first credit line's first glyph, drawn from the font sheet
        String title = GameCanvas.creditLines[0];
        // Centres the title on x 115 at 8 pixels per glyph, less 10. In integer arithmetic the y,
        // 65 * 240 / 176, is 88.
        int x = 115 - ((title.length() * 8) >> 1) - 10;
        assertEquals(Phone.pixel(GameCanvas.fontImage, 0, 8), Phone.pixel(Phone.frame(), x + 2, 65 * 240 / 176 - 2));
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(2, GameCanvas.screenState);
    }
}

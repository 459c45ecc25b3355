/*
 * Tests the mission flow: the story pages before a new game, turning and speed controls with the
 * city scrolling beneath, the three enemy waves, fuel drain, the radar held on #, and pausing.
 * Tests freeze the clock and set elapsedSeconds or enemiesAlive to reach a wave or a fuel tick
 * without waiting real time, then poll the game thread's static state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MissionTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
    }

    @Test
    public void newGameShowsTheStoryPagesThenNextOrSkipStartsTheMission() throws Exception
    {
        Phone.menu();
        Phone.press(Phone.FIRE);
        // New Game opens the story pages (screen 25). The right soft key turns a page, and the
        // left soft key skips the story.
        assertEquals(25, GameCanvas.screenState);
        Phone.frame();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, Phone.canvas.pageIndex);
        Phone.frame();
        // Next on the last page starts the mission and resets the page index.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, GameCanvas.screenState);
        assertEquals(0, Phone.canvas.pageIndex);
        assertEquals("the last word too", "Fly to the city", MenuText.wrapText("Fly to the city")[0]);
        Phone.waitFor("the first wave", () -> GameLevel.enemies.size() == 5);
        // A new mission starts with 22 tanks and speed level 2.
        Phone.newMission();
        assertEquals(22, GameLevel.tanksLeft);
        assertEquals(2, GameCanvas.speedLevel);
    }

    @Test
    public void flyingTurnsThroughTwelveHeadingsChangesSpeedAndScrollsTheCity() throws Exception
    {
        Phone.newMission();
        // Twelve right turns bring the heading round to 0.
        for (int heading = 1; heading <= 12; heading++)
        {
            Phone.press(Phone.RIGHT);
            assertEquals(heading % 12, BombStage.heading);
        }
        Phone.press(Phone.LEFT);
        assertEquals(11, BombStage.heading);
        // 6 turns right and 4 turns left, leaving heading 11. The next 6 returns it to 0, north.
        Phone.press('6');
        Phone.press('4');
        assertEquals(11, BombStage.heading);
        Phone.press('6');
        // Speed runs from 2 to 12. Eleven presses up stop at 12, and eleven presses down stop at
        // 2.
        for (int step = 0; step < 11; step++)
        {
            Phone.press(Phone.UP);
        }
        assertEquals(12, GameCanvas.speedLevel);
        for (int step = 0; step < 11; step++)
        {
            Phone.press('8');
        }
        assertEquals(2, GameCanvas.speedLevel);
        Phone.press('2');
        assertEquals(3, GameCanvas.speedLevel);
        // heading 0 is north: the city moves down the screen
        int northward = GameLevel.offsetY;
        Phone.waitFor("the city to scroll", () -> GameLevel.offsetY > northward + 30);
        // Three right turns from north give heading 3, east, so the city scrolls west.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        int eastward = GameLevel.offsetX;
        Phone.waitFor("the city to scroll west", () -> GameLevel.offsetX < eastward - 30);
    }

    @Test
    public void theThreeWavesSpawnWhenTheLastIsClearedOrWhenItsTimeComes() throws Exception
    {
        Phone.newMission();
        Phone.freezeClock();
        // With the clock frozen, zeroing enemiesAlive marks the first wave cleared and brings the
        // second: 8 more, 13 in all.
        GameLevel.enemiesAlive = 0;
        Phone.waitFor("the second wave", () -> GameLevel.enemies.size() == 13);
        assertEquals(8, GameLevel.enemiesAlive);
        // Time alone brings the third wave, 9 more, for 22. Of these, 7 are launchers, and the
        // ground also holds 8 cars.
        GameLevel.elapsedSeconds = 2 * GameLevel.stageTime;
        Phone.waitFor("the third wave", () -> GameLevel.enemies.size() == 22);
        int launchers = 0;
        for (int i = 0; i < 22; i++)
        {
            launchers += Phone.tank(i).typeIndex == 20 ? 1 : 0;
        }
        assertEquals(7, launchers);
        assertEquals(8, GameLevel.cars.size());
    }

    @Test
    public void fuelDrainsEveryThirtySecondsAndWarnsWhenLow() throws Exception
    {
        Phone.newMission();
        Phone.freezeClock();
        // One 30-second tick takes 50 from the starting 1050.
        GameLevel.elapsedSeconds = 30;
        Phone.waitFor("fuel to drain", () -> BombStage.fuel == 1000);
        Phone.canvas.blinkFrame = 0;
        // Fuel 100 starts the warning blink without ending the mission.
        BombStage.fuel = 100;
        Phone.waitFor("the low-fuel warning", () -> Phone.canvas.blinkFrame != 0);
        assertFalse(GameLevel.gameOver);
    }

    @Test
    public void holdingHashShowsTheRadarAndReleasingItReturnsToTheMission() throws Exception
    {
        Phone.newMission();
        // Held, not pressed, since the radar shows only while # is down.
        Phone.canvas.keyPressed('#');
        Phone.waitFor("the radar", () -> GameLevel.gameState.radarShown == 1);
        int offsetY = GameLevel.offsetY;
        Missile tank = Phone.tank(0);
        // 64 is one cell: this tank is 2 cells right of the plane's base, and the other is 16
        // cells left.
        tank.x = tank.hitbox.x = BombStage.baseX + 2 * 64;
        tank.y = tank.hitbox.y = BombStage.baseY;
        tank.update();
        Missile far = Phone.tank(1);
        far.x = far.hitbox.x = BombStage.baseX - 16 * 64;
        far.y = far.hitbox.y = BombStage.baseY;
        far.update();
        Image radar = Phone.frame();
        // Each cell maps to 6 radar pixels around the screen centre (120, 160).
        assertEquals(0x00FF00, Phone.pixel(radar, tank.cellX * 6 + 120 - 1, tank.cellY * 6 + 160 - 1));
        assertEquals("too far to the left for the radar", 0, Phone.pixel(radar, far.cellX * 6 + 120 - 1, far.cellY * 6 + 160 - 1));
        Thread.sleep(300);
        assertEquals("the city holds still under the radar", offsetY, GameLevel.offsetY);
        Phone.canvas.keyReleased('#');
        assertEquals(0, GameLevel.gameState.radarShown);
        Phone.waitFor("the mission to go on", () -> GameLevel.offsetY != offsetY);
    }

    @Test
    public void rightSoftKeyOrHidingPausesAndContinueResumesTheSameMission() throws Exception
    {
        Phone.newMission();
        // This turn is checked after resuming, to show the same mission continues.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(9, GameCanvas.screenState);
        assertTrue(Phone.canvas.paused);
        // The pause menu opens with the cursor on its first item, which resumes.
        assertEquals(0, Phone.canvas.menuCursor);
        Phone.frame();
        Phone.press(Phone.FIRE);
        assertEquals(3, GameCanvas.screenState);
        assertEquals(1, BombStage.heading);
        assertEquals(5, GameLevel.enemies.size());
        int offsetX = GameLevel.offsetX;
        Phone.waitFor("the mission to go on", () -> GameLevel.offsetX != offsetX);
        // Hiding the canvas pauses in the same way.
        Phone.canvas.hideNotify();
        assertEquals(9, GameCanvas.screenState);
        // Down then up puts the cursor back on resume.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(3, GameCanvas.screenState);
    }
}

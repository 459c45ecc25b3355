/*
 * Tests the high-score flow: seeding the stored table, entering a name by multi-tap after a
 * qualifying score, inserting rows at a rank, and the Settings screen's sound toggle and table
 * reset. Each table check compares GameCanvas's static arrays and also a fresh ResourceLoader's
 * reading of the record store. A result held only in memory therefore fails the check.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class HighScoreTest
{
    private static final String[] NAMES = {"A", "B", "C", "D", "E"};

    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
    }

    /* A full table, written to the record store and read back */
    private static void table(int... scores)
    {
        for (int i = 0; i < 5; i++)
        {
            // Rank i gets name NAMES[i], the given score and level 0.
            Phone.canvas.resLoader.saveHiScore(0, scores[i], i, NAMES[i]);
        }
        // openRecords also reloads the arrays, so the screens see the new table.
        Phone.canvas.resLoader.openRecords();
    }

    private static void assertTable(String[] names, int[] scores)
    {
        assertArrayEquals(names, GameCanvas.hiScoreNames);
        assertArrayEquals(scores, GameCanvas.hiScores);
        // A second loader opens the same named store, which shows the rows were written and not
        // only kept in the arrays.
        ResourceLoader stored = new ResourceLoader(Phone.canvas);
        stored.openRecords();
        stored.loadRecords();
        assertArrayEquals(names, GameCanvas.hiScoreNames);
        assertArrayEquals(scores, GameCanvas.hiScores);
    }

    @Test
    public void aScoreThatMakesTheTableIsNamedByMultiTapAndShownAtItsRank() throws Exception
    {
        table(500, 400, 300, 200, 100);
        Phone.newMission();
        Phone.freezeClock();
        // Fuel 50 ends the mission at once. Untouched, it scores 350: 100 for damage plus 250 for
        // 25 bombs.
        BombStage.fuel = 50;
        Phone.waitFor("the result screen", () -> Phone.canvas.finalScore == 350);
        // From the result screen, the right soft key opens name entry (screen 100) because 350
        // beats 300.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(100, GameCanvas.screenState);
        Phone.press('5');
        assertEquals("J", GameCanvas.playerName);
        // The left soft key deletes the last letter.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("", GameCanvas.playerName);
        // Three taps on 2 cycle A, B, C.
        Phone.press('2');
        Phone.press('2');
        Phone.press('2');
        assertEquals("C", GameCanvas.playerName);
        // A pause over a second ends the tap cycle, so the next 2 starts a new letter A instead of
        // cycling C.
        Thread.sleep(1100);
        Phone.press('2');
        // A different key also starts a new letter: 8 gives T.
        Phone.press('8');
        assertEquals("CAT", GameCanvas.playerName);
        Phone.frame();
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(4, GameCanvas.screenState);
        Phone.frame();
        // 350 ranks third. C and D move down one place, and E's 100 drops off the table.
        assertTable(new String[] {"A", "B", "CAT", "C", "D"}, new int[] {500, 400, 350, 300, 200});
    }

    @Test
    public void multiTapCyclesFourLettersOnSevenAndNineAndStopsAtFiveLetters() throws Exception
    {
        GameCanvas.screenState = 100;
        GameCanvas.playerName = "";
        // Five taps on 7 run P, Q, R, S and back to P, so 7 holds four letters.
        for (int tap = 0; tap < 5; tap++)
        {
            Phone.press('7');
        }
        assertEquals("P", GameCanvas.playerName);
        // First taps on keys 2 to 6 add A, D, G and J, which fills five letters.
        for (int key = '2'; key <= '6'; key++)
        {
            Phone.press(key);
        }
        assertEquals("PADGJ", GameCanvas.playerName);
        // A sixth letter is refused.
        Phone.press('8');
        assertEquals("PADGJ", GameCanvas.playerName);
    }

    @Test
    public void aNewScoreAtTheTopInTheMiddleOrAtTheBottomMovesTheLowerRowsDown() throws Exception
    {
        int[][] scoreAndRank = {{600, 0}, {350, 2}, {150, 4}};
        for (int[] entry : scoreAndRank)
        {
            table(500, 400, 300, 200, 100);
            Phone.canvas.finalScore = entry[0];
            // 1 means the score makes the table, and hiPos is the rank it takes.
            assertEquals(1, Phone.canvas.checkHiScore());
            assertEquals(entry[1], GameMidlet.hiPos);
            GameCanvas.playerName = "NEW";
            Phone.canvas.submitScore();
            String[] names = new String[5];
            int[] scores = new int[5];
            int[] old = {500, 400, 300, 200, 100};
            // Builds the expected table: the new row at its rank, the old rows after it each one
            // place lower, and the old last row gone.
            for (int i = 0, from = 0; i < 5; i++)
            {
                names[i] = i == entry[1] ? "NEW" : NAMES[from];
                scores[i] = i == entry[1] ? entry[0] : old[from++];
            }
            assertTable(names, scores);
        }
        Phone.canvas.finalScore = 50;
        assertEquals(0, Phone.canvas.checkHiScore());
        // After clearing, every score is 0. A score of 0 still does not qualify, so equalling the
        // bottom row is not enough.
        Phone.canvas.resLoader.clearHiScores();
        Phone.canvas.finalScore = 0;
        assertEquals(0, Phone.canvas.checkHiScore());
    }

    @Test
    public void highScoresScreenGoesBackToTheMenuItCameFrom() throws Exception
    {
        Phone.menu();
        // Menu item 1 is the high-score table.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(4, GameCanvas.screenState);
        Phone.frame();
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(2, GameCanvas.screenState);
        // From the pause menu (screen 9), item 2 also opens the table, and back returns to the
        // pause menu, not the main one.
        Phone.canvas.paused = true;
        GameCanvas.screenState = 9;
        Phone.canvas.menuCursor = 2;
        Phone.press(Phone.FIRE);
        assertEquals(4, GameCanvas.screenState);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(9, GameCanvas.screenState);
    }

    @Test
    public void settingsToggleAndKeepTheSoundAndResetRecordEmptiesTheTable() throws Exception
    {
        table(500, 400, 300, 200, 100);
        GameCanvas.soundOff = 0;
        // Menu item 2 is Settings, and its first entry toggles the sound.
        Phone.choose(2);
        assertEquals(5, GameCanvas.screenState);
        Phone.press(Phone.FIRE);
        assertEquals(1, GameCanvas.soundOff);
        // Memory is reset to 0 here, so reading 1 back through a fresh loader proves the toggle
        // was stored.
        GameCanvas.soundOff = 0;
        ResourceLoader stored = new ResourceLoader(Phone.canvas);
        stored.openRecords();
        stored.loadSettings();
        assertEquals(1, GameCanvas.soundOff);
        Phone.press(Phone.FIRE);
        stored.loadSettings();
        assertEquals(0, GameCanvas.soundOff);
        // The second Settings entry empties the table and shows it. The third entry returns to the
        // main menu.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(4, GameCanvas.screenState);
        assertTable(new String[] {"", "", "", "", ""}, new int[5]);
        GameCanvas.screenState = 5;
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(2, GameCanvas.screenState);
    }
}

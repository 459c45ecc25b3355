/*
 * JUnit tests that drive a running mission on the emulated phone: shooting and bombing ground
 * targets, enemy fire on the plane, flying out of the battle area, and the end-of-mission screens.
 * Each test starts a fresh mission, often freezes the clock so that waves and fuel change only
 * when the test sets them, and then polls the game thread's static state with Phone.waitFor. Score
 * checks compare finalScore with sums of the components listed in the tests' own comments.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class CombatTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
    }

    /* Holds fire in bullet mode until the object is destroyed */
    private static void shootDown(Missile target) throws Exception
    {
        // Once the hitbox covers the sights, every shot counts, so the end of the wait depends
        // only on the game thread counting hits.
        Phone.spread(target);
        Phone.canvas.keyPressed(Phone.FIRE);
        Phone.waitFor("five hits", () -> target.state == 1);
        // Releases fire so the next test's presses start from a released key.
        Phone.canvas.keyReleased(Phone.FIRE);
    }

    /* Bomb mode: fire loads a bomb, fire again drops it */
    private static void bomb(Missile target) throws Exception
    {
        Phone.spread(target);
        // Waits for effectType to return to 0, so the loading press below comes when no explosion
        // is under way.
        Phone.waitFor("no explosion under way", () -> GameCanvas.gameEngine.effectType == 0);
        Phone.press(Phone.FIRE);
        // Phase 1 is the loaded state that the second fire press turns into a drop.
        assertEquals(1, GameLevel.gameState.phase);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the bomb to land", () -> target.state == 1);
    }

    @Test
    public void fiveBulletHitsDestroyATankAndTheTanksLeftCountGoesDown() throws Exception
    {
        Phone.newMission();
        Missile tank = Phone.tank(0);
        shootDown(tank);
        // Holding fire can fire more shots before the wait sees the kill, so only an upper bound
        // is checked.
        assertTrue("five bullets at least", BombStage.bulletsLeft <= 45);
        // One of 22 tanks is gone. Four of the first wave's five enemies remain alive, and no car
        // was touched.
        assertEquals(21, GameLevel.tanksLeft);
        assertEquals(4, GameLevel.enemiesAlive);
        assertEquals(GameLevel.totalCars, GameLevel.carsLeft);
        assertFalse(GameLevel.levelDone);
    }

    @Test
    public void keyZeroSwitchesToBombModeOnlyWhileBombsRemain() throws Exception
    {
        Phone.newMission();
        assertEquals(0, GameLevel.gameState.mode);
        Phone.press('0');
        assertEquals(1, GameLevel.gameState.mode);
        bomb(Phone.tank(1));
        // One bomb dropped leaves 24 of the 25.
        assertEquals(24, BombStage.bombsLeft);
        assertEquals(21, GameLevel.tanksLeft);
        Phone.press('0');
        assertEquals(0, GameLevel.gameState.mode);
        // With no bombs left, key 0 stays in bullet mode.
        BombStage.bombsLeft = 0;
        Phone.press('0');
        assertEquals(0, GameLevel.gameState.mode);
    }

    @Test
    public void destroyedTanksAndCarsCountOnTheResultScreen() throws Exception
    {
        Phone.newMission();
        Phone.freezeClock();
        Phone.press('0');
        bomb(Phone.tank(2));
        Phone.press('0');
        // Moves the first wave far away, so only the car lies under the sights and tanksLeft stays
        // at 21.
        for (int i = 0; i < 5; i++)
        {
            Phone.sendAway(Phone.tank(i));
        }
        shootDown((Missile) GameLevel.cars.elementAt(0));
        assertEquals(GameLevel.totalCars - 1, GameLevel.carsLeft);
        assertEquals(21, GameLevel.tanksLeft);
        // -1 means no result yet, so the wait below can pass only on a newly computed score.
        Phone.canvas.finalScore = -1;
        // Fuel 50 makes the mission end by running out of fuel. The expected 345 is 100 for damage
        // 10, 240 for 24 bombs, plus 10 for the tank and minus 5 for the car, with no fuel term.
        BombStage.fuel = 50;
        // out of fuel: damage 10, bombs 24, one tank, one car
        Phone.waitFor("the result screen", () -> Phone.canvas.finalScore == 100 + 240 + 10 - 5);
        assertTrue(GameCanvas.gameEngine.failed);
    }

    @Test
    public void enemyShotsHitThePlanesThreePartsAndTheThirdHitExplodesIt() throws Exception
    {
        Phone.newMission();
        // An off-screen Graphics lets the launcher's render and update run here on the test
        // thread.
        Graphics g = Image.createImage(240, 320).getGraphics();
        // missile launchers beside the plane, each in reach of one part
        int[][] launchers = {{115, 125}, {129, 154}, {95, 119}};
        for (int part = 0; part < 3; part++)
        {
            // typeIndex 20 is the missile launcher type that MissionTest counts.
            Missile launcher = new Missile(launchers[part][0], launchers[part][1], (byte) 0, (byte) 0, (byte) 20, (byte) 0);
            int hitsBefore = BombStage.showBombLeft + BombStage.showBombMid + BombStage.showBombRight;
            // Stops at the first new hit on any part of the plane, or after 30 frames.
            for (int frame = 0; frame < 30 && BombStage.showBombLeft + BombStage.showBombMid + BombStage.showBombRight == hitsBefore; frame++)
            {
                // The position is restored before every frame, so the launcher stays in reach of
                // the part under test.
                launcher.x = launcher.hitbox.x = launchers[part][0];
                launcher.y = launcher.hitbox.y = launchers[part][1];
                launcher.render(g);
                launcher.update();
            }
            // Each hit costs 2 of the 10 health points, giving 8, 6 and 4 after the three parts.
            assertEquals(10 - 2 * (part + 1), BombStage.planeHealth);
        }
        Phone.waitFor("the damage shown on every part", () -> BombStage.leftDone + BombStage.midDone + BombStage.rightDone == 3);
        assertFalse(GameLevel.gameOver);
        Phone.canvas.finalScore = -1;
        Phone.waitFor("the plane to explode", () -> GameLevel.gameOver);
        Phone.waitFor("plane damaged, no kills", () -> Phone.canvas.finalScore == 0);
    }

    @Test
    public void flyingAwayFromEveryEnemyWarnsThenCrashes() throws Exception
    {
        Phone.newMission();
        for (int i = 0; i < 5; i++)
        {
            Phone.sendAway(Phone.tank(i));
        }
        Phone.waitFor("the turn-back warning", () -> GameLevel.crashWarning);
        assertFalse(GameLevel.gameOver);
        // A countdown of zero removes the delay between the warning and the crash.
        GameCanvas.gameEngine.countdown = 0;
        Phone.canvas.finalScore = -1;
        Phone.waitFor("the crash", () -> GameLevel.gameOver);
        // A crash sets planeHealth to 0.
        assertEquals(0, BombStage.planeHealth);
        Phone.waitFor("plane damaged, no kills", () -> Phone.canvas.finalScore == 0);
    }

    @Test
    public void inTheSecondWaveTheWarningWaitsUntilItsEnemiesAreLeftBehindToo() throws Exception
    {
        Phone.newMission();
        Phone.freezeClock();
        // Reaching stageTime brings the second wave: 5 + 8 gives 13 enemies.
        GameLevel.elapsedSeconds = GameLevel.stageTime;
        Phone.waitFor("the second wave", () -> GameLevel.enemies.size() == 13);
        for (int i = 0; i < 5; i++)
        {
            Phone.sendAway(Phone.tank(i));
        }
        Phone.sendAway(Phone.tank(12));
        // Half a second gives the game thread several frames, so a warning would have shown by
        // now.
        Thread.sleep(500);
        assertFalse("seven of the second wave are still near", GameLevel.crashWarning);
        // Indices 5 to 11 are the seven second-wave enemies still near.
        for (int i = 5; i < 12; i++)
        {
            Phone.sendAway(Phone.tank(i));
        }
        Phone.waitFor("the turn-back warning", () -> GameLevel.crashWarning);
    }

    @Test
    public void destroyingTheLastEnemyAccomplishesTheMissionAndPlayAgainStartsAnother() throws Exception
    {
        Phone.newMission();
        Phone.freezeClock();
        // With only one tank left, this kill is the last.
        GameLevel.tanksLeft = 1;
        shootDown(Phone.tank(0));
        Phone.waitFor("mission accomplished", () -> GameLevel.levelDone);
        // damage 10, fuel 1050, bombs 25, all 22 tanks
        Phone.waitFor("the score", () -> Phone.canvas.finalScore == 100 + 2100 + 250 + 220);
        Phone.waitFor("the win screen to clear the ground", () -> GameLevel.enemies.size() == 0);
        // On the win screen the left soft key plays again and returns to screen 3.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(3, GameCanvas.screenState);
        assertFalse(GameLevel.levelDone);
        Phone.waitFor("a new first wave", () -> GameLevel.enemies.size() == 5);
        assertEquals(22, GameLevel.tanksLeft);
        // Low fuel ends the replay, so the ground is cleared again before the test finishes.
        BombStage.fuel = 50;
        Phone.waitFor("the second result screen to clear the ground", () -> GameLevel.enemies.size() == 0);
    }

    @Test
    public void theStageIsPassedOnceTheTimeIsUpAndNoEnemyIsLeftAlive() throws Exception
    {
        Phone.newMission();
        Phone.freezeClock();
        // Past twice the stage time every wave is due. With enemiesAlive forced to 1, one kill
        // leaves none alive.
        GameLevel.elapsedSeconds = 2 * GameLevel.stageTime + 1;
        GameLevel.enemiesAlive = 1;
        shootDown(Phone.tank(0));
        Phone.waitFor("mission accomplished", () -> GameLevel.levelDone);
        assertEquals(21, GameLevel.tanksLeft);
    }
}

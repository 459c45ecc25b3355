/*
 * Runs one level of a scrolling game: each update call advances a seconds clock, starts three
 * timed enemy waves, drains fuel, scrolls a 2×2 grid of screen-sized background sections against
 * the heading, moves and collides the car and enemy Missile lists, and paints the frame. reset
 * must run first, because it fills the direction tables, creates the cars and enemies Vectors and
 * the fountain hitboxes that update uses. Within update the order is updateTimers,
 * setHeadingOffsets, updateClearedFlags, scrolling and wrapping, updateObjects, then paintScene.
 * Most fields are static, so all instances share the lists, the clock and the BombStage in
 * gameState. draw is a separate entry point that plays the blast animation chosen by effectType.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameLevel {

	/**
	 * Twenty-two is the total of the five, eight and nine enemies spawnLevel adds across its three
	 * waves; reset copies it into tanksLeft.
	 */
	public static byte totalTanks = 22;
	/**
	 * Matches the eight cars spawnInitialObjects creates; reset sizes the cars Vector with it and
	 * copies it into carsLeft.
	 */
	public static byte totalCars = 8;
	/**
	 * Top-left corners of the four background sections. Sections 0 and 1, and 2 and 3, wrap as
	 * horizontal pairs; 0 and 2, and 1 and 3, wrap as vertical pairs.
	 */
	public static int posX0, posY0;
	public static int posX2, posY2;
	public static int posX1, posY1;
	public static int posX3, posY3;
	/**
	 * enemiesAlive starts at 5 for the first wave and grows by 8 and 9 as later waves spawn; if it
	 * reaches zero before a wave's due time, updateTimers starts the next wave early.
	 */
	public static int enemiesAlive, tanksLeft, carsLeft;
	/**
	 * Cycles 0 to 99 while GameCanvas.speedLevel is above 2; the out-of-fuel check in update fires
	 * only when it equals 20.
	 */
	public int timer = 0;
	public boolean failed;
	public static boolean gameOver;
	public static boolean levelDone;
	/**
	 * Hit areas over the fountains drawn on sections 1 and 3, rebuilt from those sections'
	 * positions on every update; live objects touching them turn back.
	 */
	public Hitbox areaA, areaB;
	/**
	 * Pick which fountain frame paintScene shows on sections 1 and 3, and whether enemies bounce
	 * off the areas; reset sets left to 1 and right to 0.
	 */
	public byte leftSignal, rightSignal;
	/**
	 * Sine and cosine scaled by 10000 in 30-degree steps, index i standing for (i - 3) × 30
	 * degrees, so index 3 is 0 degrees and index 6 is 90; all entries stay zero until
	 * setupStartPositions fills them.
	 */
	public static final int[] sinTable;
	public static final int[] cosTable;
	public static Vector cars, enemies;
	/**
	 * Holds whichever Missile spawnInitialObjects or spawnLevel created last; update centres the
	 * blast effect position on it.
	 */
	private Missile focusObject;
	public static BombStage gameState;
	/**
	 * Total scroll since reset, built from -stepX and -stepY; waves 2 and 3 add it to their spawn
	 * coordinates, while wave 1 spawns before the first scroll, when it is still zero.
	 */
	public static int offsetX, offsetY;
	/**
	 * One flag per enemies index: 0–4 for wave 1, 5–12 for wave 2, 13–21 for wave 3, in the order
	 * spawnLevel adds them. A flag is set when its enemy lies off screen on the side the heading
	 * moves away from, and cleared when the enemy is back in the near range.
	 */
	public boolean passed0, passed1, passed2, passed3, passed4; // maps passed boolean //
	public boolean passed5, passed6, passed7, passed8, passed9, passed10, passed11, passed12;
	public boolean passed13, passed14, passed15, passed16, passed17, passed18, passed19, passed20, passed21;
	/**
	 * While true, paintScene shows the turn-back box and updateTimers counts countdown down once a
	 * second; countdown reaching zero destroys the plane.
	 */
	public static boolean crashWarning;
	/**
	 * Alternates 1 and 2, so the warning box switches between black and red on successive frames.
	 */
	public int blinkCounter;
	/**
	 * Per-frame scroll in pixels; every section position and offsetX/offsetY move by minus this
	 * amount.
	 */
	public static int stepX, stepY;
	/**
	 * Seconds since reset, advanced by at most one per updateTimers call however long the gap was.
	 */
	public static int elapsedSeconds = 0;
	/**
	 * Seconds of unbroken crash warning left before the crash; any tick without the warning puts
	 * it back to 10.
	 */
	public int countdown = 10;
	/**
	 * Wave 2 is due at stageTime and wave 3 at twice that, i.e. 180 and 360 seconds.
	 */
	public static int stageTime = 180;
	public long now, lastTickTime;
	/**
	 * startLevelN are requests set by updateTimers and cleared by spawnLevel; levelNDone is set to
	 * 1 once that wave has spawned, so updateTimers does not request it again until reset.
	 */
	public boolean startLevel1, startLevel2, startLevel3;
	public byte level1Done = 0, level2Done = 0, level3Done = 0;
	/**
	 * elapsedSeconds as seen by the previous updateTimers call, so the 30-second fuel charge is
	 * taken once and not on every frame of that second.
	 */
	public int lastElapsed;
	/**
	 * Passed to each enemy Missile; spawnLevel switches them from 3 and 1 to 20 and 2 partway
	 * through waves 2 and 3.
	 */
	public static byte enemyType = 3;
	public byte enemySpeed = 1;
	/**
	 * Selects the animation draw plays: 1 and 2 are blasts of eight and six frames, 3 sets
	 * gameOver when it finishes, 0 draws nothing.
	 */
	public int effectType = 0;
	public static int effectX, effectY;
	public int effectFrame = 0;
	/**
	 * Set by the mode 1 loops in update: false when the bomb touches a live car (blockedFixed) or
	 * enemy (blockedMoving), true when it touches none, unchanged when the list is empty.
	 */
	public static boolean blockedMoving, blockedFixed;

	static {
		// Only allocates the tables; their values come from setupStartPositions.
		sinTable = new int[12];
		cosTable = new int[12];
	}

	public GameLevel() {
		// gameState is static, so building another GameLevel replaces the BombStage every instance
		// reads.
		gameState = new BombStage();
	}

	/**
	 * Returns the level to its start state; update depends on the tables, Vectors and hitboxes
	 * created here.
	 */
	public final void reset() {
		gameOver = false;
		levelDone = false;
		failed = false;
		crashWarning = false;
		elapsedSeconds = 0;
		startLevel3 = false;
		startLevel2 = false;
		startLevel1 = false;
		level3Done = 0;
		level2Done = 0;
		level1Done = 0;

		offsetY = 0;
		offsetX = 0;
		// The Vectors must exist before setupStartPositions, because it ends by adding the eight
		// cars to cars.
		cars = new Vector(totalCars);
		enemies = new Vector();

		setupStartPositions();
		lastElapsed = 0;

		gameState.init();
		// Zeroing here overrides the grid setupStartPositions laid out; the wrap steps in update
		// spread the pairs apart again. With stepX 0 the first call ends with posX0 at
		// -screenWidth and posX1 at 0.
		posX3 = 0;
		posX1 = 0;
		posX2 = 0;
		posX0 = 0;
		posY3 = 0;
		posY1 = 0;
		posY2 = 0;
		posY0 = 0;
		tanksLeft = totalTanks;
		carsLeft = totalCars;
		// Five matches wave 1, which unlike waves 2 and 3 does not add to enemiesAlive.
		enemiesAlive = 5;
		// Placeholder sizes; update rewrites both boxes before any overlap test.
		areaA = new Hitbox(1, 1, 1, 1);
		areaB = new Hitbox(1, 1, 1, 1);
		leftSignal = 1;
		rightSignal = 0;
		timer = 0;
	}

	/**
	 * Fills the direction tables, lays out the four sections one screen apart, then creates the
	 * cars.
	 */
	private void setupStartPositions() {
		sinTable[3] = 0;
		cosTable[3] = 10000;
		sinTable[4] = 5000;
		cosTable[4] = 8660;
		sinTable[5] = 8660;
		cosTable[5] = 5000;
		sinTable[6] = 10000;
		cosTable[6] = 0;
		sinTable[7] = 8660;
		cosTable[7] = -5000;
		sinTable[8] = 5000;
		cosTable[8] = -8660;
		sinTable[9] = 0;
		cosTable[9] = -10000;
		sinTable[10] = -5000;
		cosTable[10] = -8660;
		sinTable[11] = -8660;
		cosTable[11] = -5000;
		sinTable[0] = -10000;
		cosTable[0] = 0;
		sinTable[1] = -8660;
		cosTable[1] = 5000;
		sinTable[2] = -5000;
		cosTable[2] = 8660;
		posX0 = 0;
		posY0 = 0;
		posX2 = 0;
		posY2 = -GameCanvas.screenHeight;
		posX1 = GameCanvas.screenWidth;
		posY1 = 0;
		posX3 = GameCanvas.screenWidth;
		posY3 = -GameCanvas.screenHeight;
		spawnInitialObjects();
	}

	private void paintScene(Graphics g) {
		// Anchor 20 is Graphics.TOP | LEFT; the sections are drawn first so the fountains,
		// objects, BombStage and warning box paint over them.
		g.drawImage(GameCanvas.section1Image, posX0, posY0, 20);
		g.drawImage(GameCanvas.section2Image, posX1, posY1, 20);
		g.drawImage(GameCanvas.section3Image, posX2, posY2, 20);
		g.drawImage(GameCanvas.section4Image, posX3, posY3, 20);
		// The clip window selects one frame of fountainImage. With leftSignal 1 a 36×46 window at
		// centre (-18, -33) shows the image's left edge; otherwise a 34×46 window at (-18, -27) is
		// drawn with the image shifted 38 pixels further left, so it shows pixels 38 onward.
		if (leftSignal == 1) {
			g.setClip(posX1 + GameCanvas.screenWidth / 2 - 18, posY1 + GameCanvas.screenHeight / 2 - 33, 36, 46);
			g.drawImage(GameCanvas.fountainImage, posX1 + GameCanvas.screenWidth / 2 - 18,
					posY1 + GameCanvas.screenHeight / 2 - 33, 20);
		} else {
			g.setClip(posX1 + GameCanvas.screenWidth / 2 - 28 + 10, posY1 + GameCanvas.screenHeight / 2 - 30 + 5 - 2,
					34, 46);
			g.drawImage(GameCanvas.fountainImage, posX1 + GameCanvas.screenWidth / 2 - 28 + 10 - 38,
					posY1 + GameCanvas.screenHeight / 2 - 30 + 5 - 2, 20);
		}
		if (rightSignal == 1) {
			g.setClip(posX3 + GameCanvas.screenWidth / 2 - 18, posY3 + GameCanvas.screenHeight / 2 - 33, 36, 46);
			g.drawImage(GameCanvas.fountainImage, posX3 + GameCanvas.screenWidth / 2 - 18,
					posY3 + GameCanvas.screenHeight / 2 - 33, 20);
		} else {
			g.setClip(posX3 + GameCanvas.screenWidth / 2 - 28 + 10, posY3 + GameCanvas.screenHeight / 2 - 30 + 5 - 2,
					34, 46);
			g.drawImage(GameCanvas.fountainImage, posX3 + GameCanvas.screenWidth / 2 - 28 + 10 - 38,
					posY3 + GameCanvas.screenHeight / 2 - 30 + 5 - 2, 20);
		}
		drawAll(g, cars);
		drawAll(g, enemies);
		gameState.render(g);
		if (crashWarning) {
			drawTurnBackMessage(g);
		}

	}

	/**
	 * For each enemy, by its list index, updates that index's passed flag and recomputes
	 * crashWarning. crashWarning is written on each pass, so a later enemy can override what an
	 * earlier one set.
	 */
	private void updateClearedFlags(Graphics g) {
		for (byte i = 0; i < enemies.size(); i = (byte) (i + 1)) {
			Missile m = (Missile) enemies.elementAt(i);

			// The second clause covers the other three, so for an enemy whose state is not 1 this
			// amounts to cellX <= 11 and cellY <= 11.
			if (m.state != 1 && (m.cellX <= -11 && m.cellY <= -11 || m.cellX <= 11 && m.cellY <= 11
					|| m.cellX <= -11 && m.cellY <= 11 || m.cellX <= 11 && m.cellY <= -11)) {
				switch (i) {
				case 0:
					passed0 = false;
					break;
				case 1:
					passed1 = false;
					break;
				case 2:
					passed2 = false;
					break;
				case 3:
					passed3 = false;
					break;
				case 4:
					passed4 = false;
					break;
				case 5:
					passed5 = false;
					break;
				case 6:
					passed6 = false;
					break;
				case 7:
					passed7 = false;
					break;
				case 8:
					passed8 = false;
					break;
				case 9:
					passed9 = false;
					break;
				case 10:
					passed10 = false;
					break;
				case 11:
					passed11 = false;
					break;
				case 12:
					passed12 = false;
					break;
				case 13:
					passed13 = false;
					break;
				case 14:
					passed14 = false;
					break;
				case 15:
					passed15 = false;
					break;
				case 16:
					passed16 = false;
					break;
				case 17:
					passed17 = false;
					break;
				case 18:
					passed18 = false;
					break;
				case 19:
					passed19 = false;
					break;
				case 20:
					passed20 = false;
					break;
				case 21:
					passed21 = false;
					break;
				}
				crashWarning = false;
			}

			// Each cell maps to 6 screen pixels from the screen centre. With a 240-pixel screen,
			// cellX -21 gives -126 + 120 - 2 = -8, off the left edge; that counts only for
			// headings 0 to 6, and the other edges likewise only for their listed headings.
			if (m.cellX * 6 + GameCanvas.screenWidth / 2 - 2 < 0 && gameState.heading >= 0 && gameState.heading <= 6 // left
					|| m.cellX * 6 + GameCanvas.screenWidth / 2 - 2 > GameCanvas.screenWidth
							&& (gameState.heading == 7 || gameState.heading == 8 || gameState.heading == 9
									|| gameState.heading == 10 || gameState.heading == 11 || gameState.heading == 6
									|| gameState.heading == 0) // right
					|| m.cellY * 6 + GameCanvas.screenHeight / 2 - 2 < 0 && gameState.heading >= 3
							&& gameState.heading <= 9 // up
					|| m.cellY * 6 + GameCanvas.screenHeight / 2 - 2 > GameCanvas.screenHeight && (
							gameState.heading == 0
							|| gameState.heading == 1 
							|| gameState.heading == 2 
							|| gameState.heading == 10
							|| gameState.heading == 11 
							|| gameState.heading == 3
							|| gameState.heading == 9)) { // down
				// The three checks are independent: flags 13–21 wait until 2 × stageTime, 5–12
				// until stageTime, and 0–4 need only one elapsed second.
				if (elapsedSeconds >= 2 * stageTime) {
					switch (i) {
					case 13:
						passed13 = true;
						break;
					case 14:
						passed14 = true;
						break;
					case 15:
						passed15 = true;
						break;
					case 16:
						passed16 = true;
						break;
					case 17:
						passed17 = true;
						break;
					case 18:
						passed18 = true;
						break;
					case 19:
						passed19 = true;
						break;
					case 20:
						passed20 = true;
						break;
					case 21:
						passed21 = true;
						break;
					}
				}
				if (elapsedSeconds >= stageTime) {
					switch (i) {
					case 5:
						passed5 = true;
						break;
					case 6:
						passed6 = true;
						break;
					case 7:
						passed7 = true;
						break;
					case 8:
						passed8 = true;
						break;
					case 9:
						passed9 = true;
						break;
					case 10:
						passed10 = true;
						break;
					case 11:
						passed11 = true;
						break;
					case 12:
						passed12 = true;
						break;
					}
				}
				if (elapsedSeconds > 0) {
					switch (i) {
					case 0:
						passed0 = true;
						break;
					case 1:
						passed1 = true;
						break;
					case 2:
						passed2 = true;
						break;
					case 3:
						passed3 = true;
						break;
					case 4:
						passed4 = true;
						break;
					}
				}
				g.setColor(0x000000);
				// The warning fires once every enemy of the waves spawned so far is off screen:
				// all 22 after 2 × stageTime, 13 while wave 3 has not spawned, 5 while wave 2 has
				// not.
				if (elapsedSeconds >= 2 * stageTime && passed0 && passed1 && passed2 && passed3 && passed4 && passed5
						&& passed6 && passed7 && passed8 && passed9 && passed10 && passed11 && passed12 && passed13
						&& passed14 && passed15 && passed16 && passed17 && passed18 && passed19 & passed20 && passed21) {
					crashWarning = true;
				} else if (elapsedSeconds >= stageTime && level3Done == 0 && passed0 && passed1 && passed2 && passed3 && passed4
						&& passed5 && passed6 && passed7 && passed8 && passed9 && passed10 && passed11 && passed12) {
					crashWarning = true;
				} else if (level2Done == 0 && passed0 && passed1 && passed2 && passed3 && passed4) {
					crashWarning = true;
				}

			} else {
				// Any enemy not off screen on a receding side clears the warning for this pass.
				crashWarning = false;
			}
		}
	}

	private void drawTurnBackMessage(Graphics g) {
		// An even counter gives black and sets 1, odd gives red and adds 1, so the colours
		// alternate each call.
		if (blinkCounter % 2 == 0) {
			g.setColor(0x000000);
			blinkCounter = 1;
		} else {
			g.setColor(255, 0, 0);
			blinkCounter += 1;
		}

		// A 120×41 box centred horizontally 18 pixels from the top, with three text lines at y 22,
		// 33 and 44.
		g.fillRect((GameCanvas.screenWidth >> 1) - 60, 18, 120, 41);
		g.setColor(255, 255, 255);
		g.drawRect((GameCanvas.screenWidth >> 1) - 60, 18, 120, 41);
		GameCanvas.drawBigText("Turn Back", (GameCanvas.screenWidth >> 1) - 31, 22, g);
		GameCanvas.drawBigText("Or", (GameCanvas.screenWidth >> 1) - 7, 33, g);
		GameCanvas.drawBigText("You Will Crash!", (GameCanvas.screenWidth >> 1) - 52, 44, g);
	}

	/**
	 * Per-frame entry point: angleIndex picks a table row from 0 to 11 and speedVal scales the
	 * step.
	 */
	public final void update(Graphics g, int angleIndex, int speedVal) {
		updateTimers();
		// Integer fixed-point step: angleIndex 4 (30 degrees) with speedVal 6 gives stepX = 8660 ×
		// 6 / 10000 = 5 and stepY = 5000 × 6 / 10000 = 3.
		stepX = cosTable[angleIndex] * speedVal / 10000;
		stepY = sinTable[angleIndex] * speedVal / 10000;
		// Runs before the mode 1 collision loops below, so it sees blockedFixed from the previous
		// frame.
		setHeadingOffsets(g, gameState.heading);
		updateClearedFlags(g);
		// Sections and offsets move against the step, which makes the view travel along the
		// heading.
		posX0 = posX0 - stepX;
		posY0 = posY0 - stepY;
		posX2 = posX2 - stepX;
		posY2 = posY2 - stepY;
		posX1 = posX1 - stepX;
		posY1 = posY1 - stepY;
		posX3 = posX3 - stepX;
		posY3 = posY3 - stepY;
		offsetX = offsetX - stepX;
		offsetY = offsetY - stepY;
		// Places the turret box from the offsets setHeadingOffsets just chose, before the
		// collision tests use the bomb.
		gameState.turretBox.x = gameState.baseX + gameState.offsetX;
		gameState.turretBox.y = gameState.baseY + gameState.offsetY;

		// The first live car or enemy touching the bomb pins gameState's offsets to that object's
		// position and stops the scan of that list.
		if (gameState.mode == 1) {
			for (byte i = 0; i < cars.size(); i += 1) {
				Missile r = (Missile) cars.elementAt(i);
				if (gameState.collidesWithBomb(r.hitbox) && r.state != 1) {
					blockedFixed = false;
					gameState.offsetX = r.x;
					gameState.offsetY = r.y;
					break;
				} else {
					blockedFixed = true;
				}
			}
			for (byte i = 0; i < enemies.size(); i += 1) {
				Missile r = (Missile) enemies.elementAt(i);
				if (gameState.collidesWithBomb(r.hitbox) && r.state != 1) {
					blockedMoving = false;
					gameState.offsetX = r.x;
					gameState.offsetY = r.y;
					break;
				} else {
					blockedMoving = true;
				}
			}
		}
		// Out-of-fuel check, taken once per 100 frames when timer equals 20, and only while
		// speedLevel is above 2.
		if (GameCanvas.speedLevel > 2) {
			if (timer == 20) {
				if (gameState.fuel <= 0) {
					failed = true;
					gameOver = true;
				}
			}
			timer += 1;
			if (timer % 100 == 0)
				timer = 0;
		}
		// Keeps each pair covering the screen: when a section's left edge passes 0 or
		// -screenWidth, its partner is moved to the other side. With a 240-pixel screen, posX0 2
		// and posX1 242 end as posX0 2 and posX1 -238.
		if (posX0 >= 0) {
			posX0 = posX1 - GameCanvas.screenWidth;
		}

		if (posX1 >= 0) {
			posX1 = posX0 - GameCanvas.screenWidth;
		}
		if (posX0 <= -GameCanvas.screenWidth) {
			posX0 = posX1 + GameCanvas.screenWidth;
		}
		if (posX1 <= -GameCanvas.screenWidth) {
			posX1 = posX0 + GameCanvas.screenWidth;
		}
		if (posX2 >= 0) {
			posX3 = posX2 - GameCanvas.screenWidth;
		}
		if (posX3 >= 0) {
			posX2 = posX3 - GameCanvas.screenWidth;
		}
		if (posX2 <= -GameCanvas.screenWidth) {
			posX2 = posX3 + GameCanvas.screenWidth;
		}
		if (posX3 <= -GameCanvas.screenWidth) {
			posX3 = posX2 + GameCanvas.screenWidth;
		}
		// The same leapfrog vertically, pairing 0 with 2 and 1 with 3 by screenHeight.
		if (posY0 >= 0) {
			posY2 = posY0 - GameCanvas.screenHeight;
		}
		if (posY2 >= 0) {
			posY0 = posY2 - GameCanvas.screenHeight;
		}
		if (posY0 <= -GameCanvas.screenHeight) {
			posY0 = posY2 + GameCanvas.screenHeight;
		}
		if (posY2 <= -GameCanvas.screenHeight) {
			posY2 = posY0 + GameCanvas.screenHeight;
		}
		if (posY1 >= 0) {
			posY3 = posY1 - GameCanvas.screenHeight;
		}
		if (posY3 >= 0) {
			posY1 = posY3 - GameCanvas.screenHeight;
		}

		if (posY1 <= -GameCanvas.screenHeight) {
			posY1 = posY3 + GameCanvas.screenHeight;
		}
		if (posY3 <= -GameCanvas.screenHeight) {
			posY3 = posY1 + GameCanvas.screenHeight;
		}
		// Boxes follow the fountains on sections 1 and 3, so they scroll with the map.
		areaA.x = posX1 + GameCanvas.screenWidth / 2 - 18;
		areaA.y = posY1 + GameCanvas.screenHeight / 2 - 30;
		areaA.width = 36;
		areaA.height = 46;
		areaB.x = posX3 + GameCanvas.screenWidth / 2 - 18;
		areaB.y = posY3 + GameCanvas.screenHeight / 2 - 30;
		areaB.width = 34;
		areaB.height = 46;

		// Top-left of a box of focusObject's size centred on its x and y.
		effectX = focusObject.x - focusObject.width / 2;
		effectY = focusObject.y - focusObject.height / 2;
		// Objects are moved before paintScene, so the frame shows their new positions.
		updateObjects(enemies, cars);
		paintScene(g);
	}

	/**
	 * For each of the twelve headings, places gameState's offsets and the fixed pixel offsets of
	 * its bomb, aim, cannon, shield, flash, turret and three icons. In mode 0 the offsets always
	 * follow the heading; in mode 1 with shotType 2 they do so only while blockedFixed is true,
	 * otherwise they keep the car position set in update.
	 */
	private void setHeadingOffsets(Graphics g, int index) {
		switch (index) {
		case 0:
			if (gameState.mode == 0) {
				gameState.offsetX = gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 18;
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() - GameCanvas.planeStrip.getHeight()
						- 15 - 15;
			}
			// Only heading 0 ties the bomb's x offset to planeHealth: at planeHealth 40 it is 40 /
			// 2 - 8 = 12.
			gameState.bombOffsetX = gameState.planeHealth / 2 - 8;
			gameState.bombOffsetY = 5;
			gameState.aimOffsetX = 14;
			gameState.aimOffsetY = 14;
			gameState.cannonOffsetX = 2;
			gameState.cannonOffsetY = 15;
			gameState.shieldOffsetX = 24;
			gameState.shieldOffsetY = 10;
			gameState.flashOffsetX = 25;
			gameState.flashOffsetY = 15;
			gameState.turretOffsetX = 24;
			gameState.turretOffsetY = 10;
			gameState.leftIconX = -12;
			gameState.leftIconY = 5;
			gameState.midIconX = 25;
			gameState.midIconY = 5;
			gameState.rightIconX = 7;
			gameState.rightIconY = 26;
			// Mode 1 with shotType 2 reuses the heading placement only while the bomb touched no
			// car last frame.
			if (gameState.mode == 1 && gameState.shotType == 2 && blockedFixed) {
				gameState.offsetX = gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 18;
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() - GameCanvas.planeStrip.getHeight()
						- 15 - 15;
			}

			break;
		case 1:
			if (gameState.mode == 0) {
				gameState.offsetX = gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 36 + 5;
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() - GameCanvas.planeStrip.getHeight()
						- 9 - 15;
			}
			gameState.bombOffsetX = 18;
			gameState.bombOffsetY = 15;
			gameState.aimOffsetX = 14;
			gameState.aimOffsetY = 14;
			gameState.cannonOffsetX = 7;
			gameState.cannonOffsetY = 6;
			gameState.shieldOffsetX = 21;
			gameState.shieldOffsetY = 14;
			gameState.flashOffsetX = 31;
			gameState.flashOffsetY = 20;
			gameState.turretOffsetX = 21;
			gameState.turretOffsetY = 14;
			gameState.leftIconX = -8;
			gameState.leftIconY = -1;
			gameState.midIconX = 25;
			gameState.midIconY = 13;
			gameState.rightIconX = -2;
			gameState.rightIconY = 26;
			if (gameState.mode == 1 && gameState.shotType == 2 && blockedFixed) {
				gameState.offsetX = gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 36 + 5;
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() - GameCanvas.planeStrip.getHeight()
						- 9 - 15;
			}
			break;
		case 2:
			if (gameState.mode == 0) {
				gameState.offsetX = gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 48 + 15;
				// Negating the whole expression makes offsetY fall as baseY rises, unlike headings
				// 0, 1 and 3.
				gameState.offsetY = -(gameState.baseY - GameCanvas.planeStrip.getHeight()
						- GameCanvas.planeStrip.getHeight() + 9 - 4);
			}
			gameState.bombOffsetX = 25;
			gameState.bombOffsetY = 15;
			gameState.aimOffsetX = 14;
			gameState.aimOffsetY = 14;
			gameState.cannonOffsetX = 20;
			gameState.cannonOffsetY = 5;
			gameState.shieldOffsetX = 13;
			gameState.shieldOffsetY = 18;
			gameState.flashOffsetX = 30;
			gameState.flashOffsetY = 22;
			gameState.turretOffsetX = 13;
			gameState.turretOffsetY = 18;
			gameState.leftIconX = 8;
			gameState.leftIconY = -7;
			gameState.midIconX = 20;
			gameState.midIconY = 15;
			gameState.rightIconX = -2;
			gameState.rightIconY = 20;
			if (gameState.mode == 1 && gameState.shotType == 2 && blockedFixed) {
				gameState.offsetX = gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 48 + 15;
				// Differs from the mode 0 form by 9 pixels (-13 against -4).
				gameState.offsetY = -(gameState.baseY - GameCanvas.planeStrip.getHeight()
						- GameCanvas.planeStrip.getHeight() + 9 - 13);
			}
			break;
		case 3:
			if (gameState.mode == 0) {
				// A constant shift: offsetX = baseX - 27 and offsetY = baseY - strip height - 43.
				gameState.offsetX = gameState.baseX - 8 - 19;
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() - 24 - 19;
			}
			gameState.bombOffsetX = 21;
			gameState.bombOffsetY = 21;
			gameState.aimOffsetX = 14;
			gameState.aimOffsetY = 14;
			gameState.cannonOffsetX = 25;
			gameState.cannonOffsetY = 10;
			gameState.shieldOffsetX = 12;
			gameState.shieldOffsetY = 16;
			gameState.flashOffsetX = 25;
			gameState.flashOffsetY = 32;
			gameState.turretOffsetX = 12;
			gameState.turretOffsetY = 16;
			gameState.leftIconX = 11;
			gameState.leftIconY = -3;
			gameState.midIconX = 11;
			gameState.midIconY = 25;
			gameState.rightIconX = -6;
			gameState.rightIconY = 14;
			if (gameState.mode == 1 && gameState.shotType == 2 && blockedFixed) {
				gameState.offsetX = gameState.baseX - 8 - 19;
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() - 24 - 19;
			}
			break;
		case 4:
			if (gameState.mode == 0) {
				gameState.offsetX = gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 50 - 19 + 30 + 4;
				gameState.offsetY = -(gameState.baseY - GameCanvas.planeStrip.getHeight()
						- GameCanvas.planeStrip.getHeight() - 24 - 19);
			}
			gameState.bombOffsetX = 24;
			gameState.bombOffsetY = 20;
			gameState.aimOffsetX = 14;
			gameState.aimOffsetY = 14;
			gameState.cannonOffsetX = 28;
			gameState.cannonOffsetY = 7;
			gameState.shieldOffsetX = 13;
			gameState.shieldOffsetY = 18;
			gameState.flashOffsetX = 14;
			gameState.flashOffsetY = 29;
			gameState.turretOffsetX = 13;
			gameState.turretOffsetY = 18;
			gameState.leftIconX = 17;
			gameState.leftIconY = 0;
			gameState.midIconX = 7;
			gameState.midIconY = 21;
			gameState.rightIconX = -8;
			gameState.rightIconY = 3;
			if (gameState.mode == 1 && gameState.shotType == 2 && blockedFixed) {
				gameState.offsetX = gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 50 - 19 + 30 + 4;
				gameState.offsetY = -(gameState.baseY - GameCanvas.planeStrip.getHeight()
						- GameCanvas.planeStrip.getHeight() - 24 - 19);
			}
			break;
		case 5:
			if (gameState.mode == 0) {
				gameState.offsetX = gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 36 - 6 + 6 + 5;
				gameState.offsetY = -(gameState.baseY - GameCanvas.planeStrip.getHeight()
						- GameCanvas.planeStrip.getHeight() - 39 + 10 - 40);
			}
			gameState.bombOffsetX = 22;
			gameState.bombOffsetY = 25;
			gameState.aimOffsetX = 14;
			gameState.aimOffsetY = 14;
			gameState.cannonOffsetX = 32;
			gameState.cannonOffsetY = 20;
			gameState.shieldOffsetX = 13;
			gameState.shieldOffsetY = 18;
			gameState.flashOffsetX = 12;
			gameState.flashOffsetY = 30;
			gameState.turretOffsetX = 13;
			gameState.turretOffsetY = 18;
			gameState.leftIconX = 21;
			gameState.leftIconY = 13;
			gameState.midIconX = -2;
			gameState.midIconY = 22;
			gameState.rightIconX = 2;
			gameState.rightIconY = 3;
			if (gameState.mode == 1 && gameState.shotType == 2 && blockedFixed) {
				gameState.offsetX = gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 36 - 6 + 6;
				gameState.offsetY = -(gameState.baseY - GameCanvas.planeStrip.getHeight()
						- GameCanvas.planeStrip.getHeight() - 39 + 10 - 40);
			}
			break;
		case 6:
			if (gameState.mode == 0) {
				gameState.offsetX = gameState.baseX - 45 - 32 + 8;
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() + 12 - 50 + 48;
			}
			gameState.bombOffsetX = 18;
			gameState.bombOffsetY = 20;
			gameState.aimOffsetX = 14;
			gameState.aimOffsetY = 14;
			gameState.cannonOffsetX = 25;
			gameState.cannonOffsetY = 25;
			gameState.shieldOffsetX = 20;
			gameState.shieldOffsetY = 12;
			gameState.flashOffsetX = 4;
			gameState.flashOffsetY = 25;
			gameState.turretOffsetX = 20;
			gameState.turretOffsetY = 12;
			gameState.leftIconX = 21;
			gameState.leftIconY = 16;
			gameState.midIconX = -6;
			gameState.midIconY = 16;
			gameState.rightIconX = 4;
			gameState.rightIconY = -3;
			if (gameState.mode == 1 && gameState.shotType == 2 && blockedFixed) {
				gameState.offsetX = gameState.baseX - 48 - 32 + 8;
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() + 12 - 50 + 48;
			}
			break;
		case 7:
			if (gameState.mode == 0) {
				// With a strip 40 wide: -(baseX - 40 + 20 + 9 - 32 + 20) = 23 - baseX.
				gameState.offsetX = -(gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 9 - 32 + 20);
				gameState.offsetY = -(gameState.baseY - GameCanvas.planeStrip.getHeight()
						- GameCanvas.planeStrip.getHeight() - 39 - 50 + 20);
			}
			gameState.bombOffsetX = 15;
			gameState.bombOffsetY = 23;
			gameState.aimOffsetX = 14;
			gameState.aimOffsetY = 14;
			gameState.cannonOffsetX = 25;
			gameState.cannonOffsetY = 28;
			gameState.shieldOffsetX = 20;
			gameState.shieldOffsetY = 16;
			gameState.flashOffsetX = 4;
			gameState.flashOffsetY = 18;
			gameState.turretOffsetX = 20;
			gameState.turretOffsetY = 16;
			gameState.leftIconX = 16;
			gameState.leftIconY = 20;
			gameState.midIconX = -5;
			gameState.midIconY = 8;
			gameState.rightIconX = 12;
			gameState.rightIconY = -2;
			if (gameState.mode == 1 && gameState.shotType == 2 && blockedFixed) {
				gameState.offsetX = -(gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 9 - 32 + 20);
				gameState.offsetY = -(gameState.baseY - GameCanvas.planeStrip.getHeight()
						- GameCanvas.planeStrip.getHeight() - 39 - 50 + 20);
			}
			break;
		case 8:
			if (gameState.mode == 0) {
				gameState.offsetX = -(gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 24 - 32 + 24);
				gameState.offsetY = -(gameState.baseY - GameCanvas.planeStrip.getHeight()
						- GameCanvas.planeStrip.getHeight() - 24 - 50 + 25);
			}
			gameState.bombOffsetX = 8;
			gameState.bombOffsetY = 22;
			gameState.aimOffsetX = 14;
			gameState.aimOffsetY = 14;
			gameState.cannonOffsetX = 12;
			gameState.cannonOffsetY = 32;
			gameState.shieldOffsetX = 16;
			gameState.shieldOffsetY = 16;
			gameState.flashOffsetX = 2;
			gameState.flashOffsetY = 10;
			gameState.turretOffsetX = 16;
			gameState.turretOffsetY = 16;
			gameState.leftIconX = 2;
			gameState.leftIconY = 24;
			gameState.midIconX = -8;
			gameState.midIconY = 2;
			gameState.rightIconX = 12;
			gameState.rightIconY = 5;
			if (gameState.mode == 1 && gameState.shotType == 2 && blockedFixed) {
				gameState.offsetX = -(gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 24);
				gameState.offsetY = -(gameState.baseY - GameCanvas.planeStrip.getHeight()
						- GameCanvas.planeStrip.getHeight() - 24 - 25);
			}
			break;
		case 9:
			if (gameState.mode == 0) {
				gameState.offsetX = gameState.baseX - 84 - 32 - 11;
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() - 24 - 50 + 36;
			}
			gameState.bombOffsetX = 6;
			gameState.bombOffsetY = 20;
			gameState.aimOffsetX = 14;
			gameState.aimOffsetY = 14;
			gameState.cannonOffsetX = 16;
			gameState.cannonOffsetY = 28;
			gameState.shieldOffsetX = 12;
			gameState.shieldOffsetY = 20;
			gameState.flashOffsetX = 16;
			gameState.flashOffsetY = 8;
			gameState.turretOffsetX = 12;
			gameState.turretOffsetY = 20;
			gameState.leftIconX = 2;
			gameState.leftIconY = 23;
			gameState.midIconX = 2;
			gameState.midIconY = -5;
			gameState.rightIconX = 22;
			gameState.rightIconY = 8;
			if (gameState.mode == 1 && gameState.shotType == 2 && blockedFixed) {
				gameState.offsetX = gameState.baseX - 84 - 7 - 32 - 11;
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() - 24 - 50 + 36;
			}
			break;
		case 10:
			if (gameState.mode == 0) {
				gameState.offsetX = -(gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 18 - 32 + 35);
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() - GameCanvas.planeStrip.getHeight()
						- 2 - 50 + 40 + 5;
			}
			gameState.bombOffsetX = 15;
			gameState.bombOffsetY = 15;
			gameState.aimOffsetX = 14;
			gameState.aimOffsetY = 14;
			gameState.cannonOffsetX = 8;
			gameState.cannonOffsetY = 25;
			gameState.shieldOffsetX = 16;
			gameState.shieldOffsetY = 16;
			gameState.flashOffsetX = 20;
			gameState.flashOffsetY = 2;
			gameState.turretOffsetX = 16;
			gameState.turretOffsetY = 16;
			gameState.leftIconX = -3;
			gameState.leftIconY = 22;
			gameState.midIconX = 10;
			gameState.midIconY = 0;
			gameState.rightIconX = 22;
			gameState.rightIconY = 18;
			if (gameState.mode == 1 && gameState.shotType == 2 && blockedFixed) {
				gameState.offsetX = -(gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 18 - 32 + 40);
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() - GameCanvas.planeStrip.getHeight()
						- 2 - 50 + 40;
			}
			break;
		case 11:
			if (gameState.mode == 0) {
				gameState.offsetX = -(gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 6 - 32 + 19);
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() - GameCanvas.planeStrip.getHeight()
						- 12 - 50 + 35;
			}
			gameState.bombOffsetX = 15;
			gameState.bombOffsetY = 8;
			gameState.aimOffsetX = 14;
			gameState.aimOffsetY = 14;
			gameState.cannonOffsetX = 5;
			gameState.cannonOffsetY = 15;
			gameState.shieldOffsetX = 16;
			gameState.shieldOffsetY = 16;
			gameState.flashOffsetX = 25;
			gameState.flashOffsetY = 3;
			gameState.turretOffsetX = 16;
			gameState.turretOffsetY = 16;
			gameState.leftIconX = -8;
			gameState.leftIconY = 6;
			gameState.midIconX = 17;
			gameState.midIconY = -4;
			gameState.rightIconX = 12;
			gameState.rightIconY = 21;
			if (gameState.mode == 1 && gameState.shotType == 2 && blockedFixed) {
				gameState.offsetX = -(gameState.baseX - GameCanvas.planeStrip.getWidth()
						+ (GameCanvas.planeStrip.getWidth() >> 1) + 8 - 32 + 19);
				gameState.offsetY = gameState.baseY - GameCanvas.planeStrip.getHeight() - GameCanvas.planeStrip.getHeight()
						- 12 - 50 + 35;
			}
			break;
		// Any heading outside 0 to 11 draws the turret box and paints the scene here, and update
		// paints the scene again afterwards.
		default:
			gameState.turretBox.x = gameState.baseX + gameState.offsetX;
			gameState.turretBox.y = gameState.baseY + gameState.offsetY;
			gameState.turretBox.draw(g, 0);
			paintScene(g);
			break;
		}
	}

	/**
	 * Creates the eight cars at fixed map positions; focusObject ends as the last of them.
	 */
	private void spawnInitialObjects() {
		focusObject = new Missile(116, 321, (byte) 4, (byte) 0, (byte) 0, (byte) 1);
		addObject(focusObject, cars);
		focusObject = new Missile(-19, 142, (byte) 2, (byte) 3, (byte) 1, (byte) 1);
		addObject(focusObject, cars);
		focusObject = new Missile(227, 462, (byte) 3, (byte) 1, (byte) 2, (byte) 1);
		addObject(focusObject, cars);
		focusObject = new Missile(401, 155, (byte) 4, (byte) 3, (byte) 0, (byte) 1);
		addObject(focusObject, cars);
		focusObject = new Missile(353, 618, (byte) 4, (byte) 2, (byte) 2, (byte) 1);
		addObject(focusObject, cars);
		focusObject = new Missile(-96, 785, (byte) 1, (byte) 3, (byte) 2, (byte) 1);
		addObject(focusObject, cars);
		focusObject = new Missile(-436, 136, (byte) 1, (byte) 1, (byte) 0, (byte) 1);
		addObject(focusObject, cars);
		focusObject = new Missile(559, 785, (byte) 3, (byte) 3, (byte) 1, (byte) 1);
		addObject(focusObject, cars);
	}

	/**
	 * Called first in each update. Starts waves, charges fuel, applies the crash countdown and
	 * ticks the clock, in that order.
	 */
	private void updateTimers() {
		// Wave 1 starts on the first call after reset, before the clock first ticks.
		if (elapsedSeconds == 0 && level1Done == 0) {
			startLevel1 = true;
			spawnLevel();
		} else if (elapsedSeconds == stageTime && level2Done == 0 || elapsedSeconds < stageTime && enemiesAlive == 0 && level2Done == 0) {
			startLevel2 = true;
			spawnLevel();
		} 
		else if (elapsedSeconds == 2 * stageTime && level3Done == 0 || elapsedSeconds < 2 * stageTime && enemiesAlive == 0 && level3Done == 0) {
			startLevel3 = true;
			 spawnLevel();
		}
		// Charges 50 fuel each time the clock reaches a new multiple of 30; second 0 is skipped
		// because lastElapsed is also 0 after reset.
		if(elapsedSeconds % 30 == 0 && lastElapsed != elapsedSeconds) {
			gameState.fuel -= 50;
		}
		lastElapsed = elapsedSeconds;
		// Ends the game at 50 fuel or less. Starting from 300, the charges at 30, 60, 90, 120 and
		// 150 seconds reach 50 at 150 seconds.
		if (gameState.fuel <= 50) {
			failed = true;
			gameOver = true;
		}
		// Runs before this call's tick, so the crash lands on the call after countdown reaches
		// zero, about ten seconds into a steady warning.
		if (crashWarning && countdown <= 0) {
			gameState.planeHealth = 0;
			gameOver = true;
			countdown = 10;
		}
		now = System.currentTimeMillis();
		// lastTickTime is not touched by reset; starting from 0 after construction, the first call
		// ticks at once.
		if (now - lastTickTime >= 1000) {
			elapsedSeconds += 1;
			// The assignment leaves countdown one lower while the warning holds; otherwise it
			// becomes 10 again.
			countdown = crashWarning ? (countdown -= 1) : 10;
			lastTickTime = System.currentTimeMillis();
		}
	}

	/**
	 * Adds the enemies of whichever wave is requested, checking waves 1 to 3 in order, and records
	 * that the wave is done.
	 */
	private void spawnLevel() {
		if (startLevel1) {
			System.out.println("I level .....");
			enemyType = 3;
			enemySpeed = 1;
			// Wave 1 uses raw map coordinates, and reset already counted its five enemies in
			// enemiesAlive.
			focusObject = new Missile(110, 0, (byte) 2, (byte) 2, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(421, 142, (byte) 3, (byte) 3, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(102, 940, (byte) 1, (byte) 0, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(367, -502, (byte) 4, (byte) 3, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(-384, -185, (byte) 2, (byte) 1, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			startLevel1 = false;
			level1Done = 1;
			return;
		}
		if (startLevel2) {
			System.out.println("II  level......");
			enemyType = 3;
			enemySpeed = 1;
			// Counts wave 2's eight enemies ahead of spawning them; its positions are shifted by
			// the current scroll.
			enemiesAlive += 8;
			focusObject = new Missile(-319 + offsetX, 461 + offsetY, (byte) 1, (byte) 1, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(361 + offsetX, 974 + offsetY, (byte) 3, (byte) 0, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(-127 + offsetX, -964 + offsetY, (byte) 2, (byte) 2, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(209 + offsetX, 797 + offsetY, (byte) 3, (byte) 3, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(322 + offsetX + 30, 200 + offsetY, (byte) 4, (byte) 0, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			// The last three enemies of wave 2 get type 20 and speed 2.
			enemyType = 20;
			enemySpeed = 2;
			focusObject = new Missile(315 + offsetX + 38, 497 + offsetY, (byte) 2, (byte) 2, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(558 + offsetX, 142 + offsetY, (byte) 3, (byte) 3, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(-155 + offsetX + 25, 297 + offsetY, (byte) 4, (byte) 0, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			startLevel2 = false;
			level2Done = 1;
			return;
		}
		if (startLevel3) {
			System.out.println("III level.......");
			enemyType = 3;
			enemySpeed = 1;
			// Wave 3 adds nine: five of type 3 and four of type 20.
			enemiesAlive += 9;
			focusObject = new Missile(351 + offsetX, 294 + offsetY, (byte) 3, (byte) 0, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(96 + offsetX, -179 + offsetY, (byte) 4, (byte) 3, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(-129 + offsetX, 158 + offsetY, (byte) 1, (byte) 0, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(596 + offsetX, 964 + offsetY, (byte) 3, (byte) 2, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(681 + offsetX, 463 + offsetY, (byte) 2, (byte) 3, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			enemyType = 20;
			enemySpeed = 2;
			focusObject = new Missile(349 + offsetX, 785 + offsetY, (byte) 2, (byte) 1, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(-61 + offsetX, 783 + offsetY, (byte) 3, (byte) 3, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(-70 + offsetX, -490 + offsetY, (byte) 4, (byte) 3, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			focusObject = new Missile(299 + offsetX, -179 + offsetY, (byte) 4, (byte) 1, enemyType, enemySpeed);
			addObject(focusObject, enemies);
			startLevel3 = false;
			level3Done = 1;
		}
	}

	private static void addObject(Missile r, Vector list) {
		list.addElement(r);
	}

	public static void clearList(Vector list) {
		// Empties the Vector in place, so every holder of that Vector sees it empty.
		list.removeAllElements();
	}

	private static void drawAll(Graphics g, Vector list) {
		// The byte index is enough for these lists, which hold at most 22 entries here.
		for (byte i = 0; i < list.size(); i = (byte) (i + 1)) {
			Missile r = (Missile) list.elementAt(i);
			r.render(g);
		}
	}

	/**
	 * update passes enemies as list and cars as list2. Enemies bounce off the fountains only while
	 * either signal is 1; cars always do. Cars touching enemies are marked, enemies are pushed
	 * apart, and then each car and each enemy runs its own update.
	 */
	private void updateObjects(Vector list, Vector list2) {

		if (leftSignal == 1 || rightSignal == 1) {
			moveObjectsInAreasAndReset(list);
		}
		moveObjectsInAreas(list2);
		markOverlapped(list, list2);
		separateOverlapping(list);
		
		for (byte i = 0; i < list2.size(); i = (byte) (i + 1)) {
			Missile r = (Missile) list2.elementAt(i);
			
			r.update();
		}
		for (byte i = 0; i < list.size(); i = (byte) (i + 1)) {
			Missile r = (Missile) list.elementAt(i);
			r.update();
		}
	}

	private void moveObjectsInAreas(Vector list) {
		for (byte i = 0; i < list.size(); i = (byte) (i + 1)) {
			Missile r = (Missile) list.elementAt(i);
			// Objects in state 1, or with insideCanvas other than 1, are left alone.
			if (r.state != 1 && r.insideCanvas == 1) {
				// areaA is tested first, so an object touching both areas is turned once. The turn
				// swaps direction codes 0 and 2, or 1 and 3, and moves it 5 pixels; direction 0
				// becomes 2 with y plus 5, and codes outside 0 to 3 are unchanged.
				if (areaA.overlaps(r.hitbox)) {
					switch (r.direction) {
					case 0:
						r.direction = 2;
						r.y += 5;
						break;
					case 1:
						r.direction = 3;
						r.x -= 5;
						break;
					case 2:
						r.direction = 0;
						r.y -= 5;
						break;
					case 3:
						r.direction = 1;
						r.x += 5;
						break;
					}
				} else if (areaB.overlaps(r.hitbox)) {
					switch (r.direction) {
					case 0:
						r.direction = 2;
						r.y += 5;
						break;
					case 1:
						r.direction = 3;
						r.x -= 5;
						break;
					case 2:
						r.direction = 0;
						r.y -= 5;
						break;
					case 3:
						r.direction = 1;
						r.x += 5;
						break;
					}
				}
			}
		}
	}

	/**
	 * Same turn-back as moveObjectsInAreas, but any hit on areaB also sets rightSignal to 0.
	 */
	private void moveObjectsInAreasAndReset(Vector list) {
		for (byte i = 0; i < list.size(); i = (byte) (i + 1)) {
			Missile r = (Missile) list.elementAt(i);
			if (r.state != 1 && r.insideCanvas == 1) {
				if (areaA.overlaps(r.hitbox)) {
					switch (r.direction) {
					case 0:
						r.direction = 2;
						r.y += 5;
						break;
					case 1:
						r.direction = 3;
						r.x -= 5;
						break;
					case 2:
						r.direction = 0;
						r.y -= 5;
						break;
					case 3:
						r.direction = 1;
						r.x += 5;
						break;
					}
				} else if (areaB.overlaps(r.hitbox)) {
					switch (r.direction) {
					case 0:
						r.direction = 2;
						r.y += 5;
						break;
					case 1:
						r.direction = 3;
						r.x -= 5;
						break;
					case 2:
						r.direction = 0;
						r.y -= 5;
						break;
					case 3:
						r.direction = 1;
						r.x += 5;
						break;
					}
					rightSignal = 0;
				}
			}
		}
	}

	/**
	 * Compares every live, in-canvas enemy with every other and turns the first one of each
	 * overlapping pair. Both members of a pair are visited, so both turn; an enemy still
	 * overlapping a second one in the same pass is turned twice, which restores its direction and
	 * position.
	 */
	private static void separateOverlapping(Vector list) {
		for (int a = 0; a < list.size(); a++) {
			Missile ra = (Missile) list.elementAt(a);
			if (ra.state != 1 && ra.insideCanvas == 1) {
				for (int b = 0; b < list.size(); b++) {
					Missile rb = (Missile) list.elementAt(b);
					if (rb.state != 1 && rb.insideCanvas == 1) {
						if (ra.hitbox.overlaps(rb.hitbox) && a != b) {
							switch (ra.direction) {
							case 0:
								ra.direction = 2;
								ra.y += 5;
								break;
							case 1:
								ra.direction = 3;
								ra.x -= 5;
								break;
							case 2:
								ra.direction = 0;
								ra.y -= 5;
								break;
							case 3:
								ra.direction = 1;
								ra.x += 5;
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A live, in-canvas car that overlaps any enemy, whatever that enemy's state, is set to state
	 * 1, which every loop in this class skips.
	 */
	private static void markOverlapped(Vector list, Vector list2) {
		for (int a = 0; a < list2.size(); a++) {
			Missile ra = (Missile) list2.elementAt(a);
			if (ra.state != 1 && ra.insideCanvas == 1) {
				for (int b = 0; b < list.size(); b++) {
					Missile rb = (Missile) list.elementAt(b);
					if (ra.hitbox.overlaps(rb.hitbox)) {
						ra.state = 1;
					}
				}
			}
		}
	}

	/**
	 * Plays one frame of the current effect per call at effectX, effectY, choosing the frame from
	 * effectFrame and cutting it out of blastImage through a clip window.
	 */
	public final void draw(Graphics g) {
		if (effectType == 2) {
			// Type 2: frames 0–1 show a 5×5 window, 2–3 a 14×14 window, 4–5 draw nothing; the
			// sixth call ends it.
			if (effectFrame >= 0 && effectFrame <= 1) {
				g.setClip(effectX, effectY, 5, 5);
				g.drawImage(GameCanvas.blastImage, effectX + 0, effectY + (-5), 20);
			} else if (effectFrame >= 2 && effectFrame <= 3) {
				g.setClip(effectX, effectY, 14, 14);
				g.drawImage(GameCanvas.blastImage, effectX + -3, effectY + (-4), 20);
			}
			// Restores the full-screen clip so later drawing is not cut to the blast window.
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			effectFrame += 1;
			if (effectFrame > 5) {
				effectType = 0;
				effectFrame = 0;
			}
		} else if (effectType == 1) {
			// Type 1 steps through four windows at 2 frames each. At frames 4–5 the 18×18 window
			// over an image shifted 22 pixels left shows image columns 22 to 39.
			if (effectFrame >= 0 && effectFrame <= 1) {
				g.setClip(effectX, effectY, 14, 14);
				g.drawImage(GameCanvas.blastImage, effectX + -3, effectY + -4, 20);
			} else if (effectFrame >= 2 && effectFrame <= 3) {
				g.setClip(effectX, effectY, 12, 13);
				g.drawImage(GameCanvas.blastImage, effectX + -12, effectY + -2, 20);
			} else if (effectFrame >= 4 && effectFrame <= 5) {
				g.setClip(effectX, effectY, 18, 18);
				g.drawImage(GameCanvas.blastImage, effectX + -22, effectY + -3, 20);
			} else if (effectFrame >= 6 && effectFrame <= 7) {
				g.setClip(effectX, effectY, 21, 22);
				g.drawImage(GameCanvas.blastImage, effectX + -32, effectY + -2, 20);
			}
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			effectFrame += 1;
			if (effectFrame > 7) {
				effectType = 0;
				effectFrame = 0;
				// The end of a type 1 blast also moves gameState.phase from 1 back to 0.
				if (gameState.phase == 1) {
					gameState.phase = 0;
				}
			}
		} else if (effectType == 3) {
			// Type 3 shows two windows, for frames 0–3 and 4–6; after the ninth call it sets
			// gameOver.
			if (effectFrame >= 0 && effectFrame <= 3) {
				g.setClip(effectX, effectY, 12, 13);
				g.drawImage(GameCanvas.blastImage, effectX + -32, effectY + -2, 20);
			} else if (effectFrame >= 4 && effectFrame <= 6) {
				g.setClip(effectX, effectY, 18, 18);
				g.drawImage(GameCanvas.blastImage, effectX + -46, effectY + 0, 20);
			}
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			effectFrame += 1;
			if (effectFrame > 8) {
				effectType = 0;
				effectFrame = 0;
				gameOver = true;
			}
		}
	}
}

/*
 * Runs one player plane's stage each frame: it draws the plane or its explosion, updates hitboxes,
 * and runs either a gun mode (mode 0, bullets) or a bomb mode (mode 1, bombs with three shot
 * types). init must run before the first render, because it allocates every Hitbox and resets the
 * counters that render reads. Each render call draws the plane and its fan, recomputes the
 * hitboxes, and handles any pending commandCode (200, 400 or 600) through handleCommand. It then
 * advances the active mode: updateFiring for a gun burst, or drawShot and updateTrail for a bomb.
 * Much of the state is static and shared with GameCanvas and GameLevel, so other code can change
 * these counters between frames.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One instance drives the stage. Most counters are static, so they are shared by every instance
 * and survive until init resets them.
 */
public final class BombStage
{
    /**
     * Gun ammunition. Command 400 spends one per shot and refills it to 50 on reaching zero.
     * render leaves bomb mode for gun mode only while this is above zero, and otherwise sets
     * GameLevel.gameOver.
     */
    public static int bulletsLeft = 50;
    public static byte planeHealth = 10;
    /**
     * Bomb stock for mode 1. One is spent per release. At zero, render shows the "Out of Bombs"
     * banner and switches to mode 0.
     */
    public static int bombsLeft = 25;
    /**
     * When one of these three flags is 1, render plays a three-image blast at the matching icon
     * offset and sets the matching leftDone, midDone or rightDone flag. Once all three done flags
     * are nonzero, the explosion replaces the plane.
     */
    public static byte showBombLeft = 0;
    public static byte showBombRight = 0;
    public static byte showBombMid = 0;
    /**
     * While true and rightDone is 0, render shows the out-of-bullets banner until switchTimer
     * reaches 100.
     */
    public boolean outOfBullets;
    private int screenWidth;
    /**
     * Start point of the gun box, set by initCannon in mode 0. updateFiring moves it along the
     * heading, and the box snaps back to it when a burst ends.
     */
    public int savedX;
    public int savedY;
    /**
     * 0 means no burst is running. Command 400 sets it to 1 in gun mode, render calls updateFiring
     * only while it is nonzero, and updateFiring clears it when the burst ends.
     */
    public static int firingTimer = 0;
    /**
     * Direction index 0 to 11. It selects the sprite pose, the fan placement, the box positions
     * and the spark origin. The switches have no default, so any other value draws no plane and
     * moves no box.
     */
    public static int heading;
    /**
     * 0 is gun mode (bullets, cannonBox) and 1 is bomb mode (bombs, shieldBox). init sets it to 0,
     * overriding this initializer.
     */
    public int mode = 1;
    /**
     * Set when a bomb release is requested with no bombs left. GameLevel.gameOver is a separate
     * flag, set by drawExplosion and render.
     */
    public boolean gameOver;
    /**
     * Top-left corner of the plane sprite on screen. init centres it, and every box, fan and blast
     * position is offset from it.
     */
    public static int baseX, baseY;
    /**
     * Sprite width used for centring. With it, init gives offsetX = 52/2 - 5 = 21, and on a
     * 240-wide screen baseX = 120 - 26 = 94.
     */
    public int stageWidth = 52;
    /**
     * bombBox, bulletBox and playerBox are recomputed on every render. enemyBox follows the
     * heading, cannonBox is the gun's hit area and shieldBox is the bomb's hit area.
     */
    public Hitbox bombBox;
    public Hitbox enemyBox;
    public Hitbox bulletBox;
    public Hitbox playerBox;
    public Hitbox cannonBox;
    public Hitbox shieldBox;
    public Hitbox turretBox;
    public Hitbox scratchBox;
    public Hitbox rectA;
    public Hitbox rectB;
    /**
     * Per-stage offsets from baseX/baseY. init assigns most of them, and the icon offsets place
     * the three blast animations.
     */
    public static int aimOffsetX, aimOffsetY, offsetX, offsetY, bombOffsetX, bombOffsetY, cannonOffsetX, cannonOffsetY, shieldOffsetX, shieldOffsetY, turretOffsetX, turretOffsetY, flashOffsetX, flashOffsetY, leftIconX, leftIconY, midIconX, midIconY, rightIconX, rightIconY;
    /**
     * render shows the "Out of Bombs" banner only while this is above 100. init sets it to 1050.
     */
    public static int fuel = 0;
    /**
     * Bomb kind chosen by the arming command: 0 from 200, 1 from 600, 2 from 400. A second press
     * releases the bomb only if it is the same command that armed it.
     */
    public int shotType;
    /**
     * Bomb state in mode 1. 0 means aiming; handleCommand moves it to 1 on the first press, and
     * updateTrail returns it to 0 once the bomb animation finishes.
     */
    public int phase = 0;
    /**
     * Running sums of the aim offset, added once per updateTrail call.
     */
    private int trailX = 0;
    private int trailY = 0;
    /**
     * Set when a shot or bomb is released. updateTrail runs only while it is true, and
     * updateFiring and updateTrail clear it when their animation ends.
     */
    private boolean firing = false;
    /**
     * Fan animation counter. It alternates 1 and 2, so the fan image flips on every frame.
     */
    public int blinkFrame;
    /**
     * Gun hits on the current target. The fifth latched hit destroys it. One counter is shared by
     * all targets.
     */
    public int hitCounter = 0;
    /**
     * Limits hitCounter to one increment per shot. A hit sets it, and a new shot (command 400) or
     * a kill clears it.
     */
    public static byte hitLatch = 0;
    /**
     * Makes render call initCannon once after bomb mode is entered. toggleMode clears it when
     * switching to mode 1.
     */
    public byte resetLatch = 0;
    public byte radarShown = 0;
    /**
     * Explosion tick. Each image lasts six ticks, and reaching 42 ends the game.
     */
    public int explosionFrame;
    /**
     * Tick counter shared by the out-of-bombs banner, the blast animations and the out-of-bullets
     * banner. Running two of these together advances it faster.
     */
    public static byte switchTimer = 0;
    public static byte hitKind, hitPhase;
    public static byte leftDone, midDone, rightDone;
    /**
     * Pending fire command. Only 200, 400 and 600 are handled; handling clears it to 0, so each
     * command is applied once.
     */
    public static int commandCode = 0;
    /**
     * Origin and timing of the gun spark trail. sparkCounter picks one of two dot patterns, and
     * sparkFrame measures the burst length.
     */
    public static int sparkX,
    sparkY,
    sparkFrame,
    sparkCounter;
    /**
     * Bomb animation tick in updateTrail. 0 to 1 draws a 5-pixel dot and 2 to 3 a 3-pixel dot;
     * past 3 the bomb ends.
     */
    public int spriteFrame = 0;
    /**
     * drawShot counts grapeshotDelay up to 32 while armed, then sets grapeshotLatch so the count
     * stops until the next arming.
     */
    public byte grapeshotLatch;
    public byte grapeshotDelay;
    /**
     * Used by updateTrail when the bomb touches an enemy. It is forced to 1 and then cleared on
     * the kill.
     */
    public int shieldHits;
    /**
     * Nonzero while a type 0 (value 1) or type 1 (value 2) bomb is armed. drawShot advances the
     * delay only while it is above zero, and a release clears it.
     */
    public byte canShoot = 0;
    /**
     * Command 400 fires the gun only while keyHeld is true. setKeyHeld sets it and releaseKey
     * clears it.
     */
    public static int heldKey;
    public static boolean keyHeld;

    /**
     * Reads GameCanvas.screenWidth once, so that value must be set before construction. A later
     * change of screen width is not seen by init's centring.
     */
    public BombStage()
    {
        screenWidth = GameCanvas.screenWidth;
    }

    /**
     * Must run before render: it allocates every Hitbox and restores ammunition, timers and flags
     * for a fresh stage. Calling it again restarts the stage from mode 0 and heading 0.
     */
    public final void init()
    {
        bombBox = new Hitbox(1, 1, 1, 1);
        enemyBox = new Hitbox(1, 1, 50, 50);
        bulletBox = new Hitbox(1, 1, 1, 1);
        playerBox = new Hitbox(1, 1, 1, 1);
        cannonBox = new Hitbox(1, 1, 5, 5);
        shieldBox = new Hitbox(1, 1, 5, 5);
        turretBox = new Hitbox(1, 1, 5, 5);

        scratchBox = new Hitbox(1, 1, 1, 1);
        rectA = new Hitbox(1, 1, 1, 1);
        rectB = new Hitbox(1, 1, 1, 1);
        GameCanvas.resultShown = 0;
        GameCanvas.speedLevel = 2;

        aimOffsetX = 0;
        aimOffsetY = 0;
        // 52/2 - 5 = 21 pixels into the sprite.
        offsetX = stageWidth/2 - 5;
        offsetY = 0;
        bombOffsetX = 13;
        bombOffsetY = 39;
        turretOffsetX = 2;
        turretOffsetY = 12;
        cannonOffsetX = 25;
        cannonOffsetY = 17;

        flashOffsetX = 31;
        flashOffsetY = 12;
        shieldOffsetX = 25;
        shieldOffsetY = 17;

        switchTimer = 0;
        rightDone = 0;
        midDone = 0;
        leftDone = 0;
        planeHealth = 10;
        showBombLeft = 0;
        showBombRight = 0;
        showBombMid = 0;
        blinkFrame = 1;
        gameOver = false;
        mode = 0;
        heading = 0;
        phase = 0;
        shotType = 2;
        firing = false;

        // Centres the plane sprite. For example, a 240x320 screen with a 60-pixel-high strip gives
        // baseX = 94 and baseY = 160 - 30 = 130.
        baseX = screenWidth/2 - stageWidth/2;
        baseY = GameCanvas.screenHeight / 2 - GameCanvas.planeStrip.getHeight() / 2;
        aimOffsetX = 0;
        // The aim point sits a sixth of the strip height down. With a 60-pixel strip that is 10.
        aimOffsetY = GameCanvas.planeStrip.getHeight() / 6;
        gameOver = false;
        outOfBullets = false;
        firingTimer = 0;
        // Runs after the boxes exist and after mode and heading are reset. Here it sees mode 0 and
        // heading 0, so cannonBox and savedX/savedY start at (123, 106).
        initCannon();
        fuel = 1050;
        bombsLeft = 25;
        bulletsLeft = 50;
        fuel = 1050;

    }

    /* Puts the shield box on the aim point and, in bomb mode, the bomb at its start point for the current heading */
    public final void initCannon()
    {
        // The shield box takes the raw aim offset here, without baseX/baseY. updateTrail later
        // places it relative to the plane.
        shieldBox.x = aimOffsetX;
        shieldBox.y = aimOffsetY;

        // Absolute screen points, one per heading. They are written only while mode is 0; in mode
        // 1, cannonBox and savedX/savedY keep their previous values, and a heading outside 0 to 11
        // changes nothing.
        switch (heading)
        {
            case 0:
                if (mode == 0)
                {
                    this.cannonBox.x = 123;
                    savedX = 123;
                    this.cannonBox.y = 106;
                    savedY = 106;
                }
                break;

            case 1:
                if (mode == 0)
                {
                    this.cannonBox.x = 144;
                    savedX = 144;
                    this.cannonBox.y = 110;
                    savedY = 110;
                }
                break;

            case 2:
                if (mode == 0)
                {
                    this.cannonBox.x = 165;
                    savedX = 165;
                    this.cannonBox.y = 128;
                    savedY = 128;
                }
                break;

            case 3:
                if (mode == 0)
                {
                    this.cannonBox.x = 164;
                    savedX = 164;
                    this.cannonBox.y = 156;
                    savedY = 156;
                }
                break;

            case 4:
                if (mode == 0)
                {
                    this.cannonBox.x = 162;
                    savedX = 162;
                    this.cannonBox.y = 171;
                    savedY = 171;
                }
                break;

            case 5:
                if (mode == 0)
                {
                    this.cannonBox.x = 139;
                    savedX = 139;
                    this.cannonBox.y = 192;
                    savedY = 192;
                }
                break;

            case 6:
                if (mode == 0)
                {
                    this.cannonBox.x = 126;
                    savedX = 126;
                    this.cannonBox.y = 187;
                    savedY = 187;
                }
                break;

            case 7:
                if (mode == 0)
                {
                    this.cannonBox.x = 106;
                    savedX = 106;
                    this.cannonBox.y = 185;
                    savedY = 185;
                }
                break;

            case 8:
                if (mode == 0)
                {
                    this.cannonBox.x = 85;
                    savedX = 85;
                    this.cannonBox.y = 175;
                    savedY = 175;
                }
                break;

            case 9:
                if (mode == 0)
                {
                    this.cannonBox.x = 83;
                    savedX = 83;
                    this.cannonBox.y = 159;
                    savedY = 159;
                }
                break;

            case 10:
                if (mode == 0)
                {
                    this.cannonBox.x = 83;
                    savedX = 83;
                    this.cannonBox.y = 138;
                    savedY = 138;
                }
                break;

            case 11:
                if (mode == 0)
                {
                    this.cannonBox.x = 107;
                    savedX = 107;
                    this.cannonBox.y = 116;
                    savedY = 116;
                }
                break;

        }
    }

    /**
     * Plays 42 ticks in total. Ticks 0 to 5 still show the plane; ticks 6 to 41 show six cells of
     * planeBlastImage, six ticks each; tick 42 sets GameLevel.gameOver. The counter keeps rising
     * afterwards, and later calls draw nothing but still set the flag.
     */
    private void drawExplosion(Graphics g)
    {
        if (explosionFrame < 6)
        {
            // The three poses repeat every three headings: 0, 3, 6 and 9 use the cell at x 0; 1,
            // 4, 7 and 10 the cell at x 60; 2, 5, 8 and 11 the cell at x 120.
            switch (heading)
            {
                case 0:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 0, 8, 60, 55);
                    break;
                case 1:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 60, 9, 58, 55);
                    break;
                case 2:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 120, 0, 57, 60);
                    break;
                case 3:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 0, 8, 60, 55);
                    break;
                case 4:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 60, 9, 58, 55);
                    break;
                case 5:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 120, 0, 57, 60);
                    break;
                case 6:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 0, 8, 60, 55);
                    break;
                case 7:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 60, 9, 58, 55);
                    break;
                case 8:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 120, 0, 57, 60);
                    break;
                case 9:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 0, 8, 60, 55);
                    break;
                case 10:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 60, 9, 58, 55);
                    break;
                case 11:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 120, 0, 57, 60);
                    break;
            }

        }
        else if (explosionFrame >= 6 && explosionFrame < 12)
        {
            // Each cell is shown by clipping to its size at baseX/baseY and drawing the whole
            // sheet shifted left and up. The sheet is a 3x2 grid with columns at 0, 51 and 107 and
            // rows at 0 and 52. Anchor 20 is Graphics.TOP | Graphics.LEFT.
            g.setClip(baseX, baseY, 70, 70);
            g.drawImage(GameCanvas.planeBlastImage, 0 + baseX, 0 + baseY, 20);
        }
        else if (explosionFrame >= 12 && explosionFrame < 18)
        {
            g.setClip(baseX, baseY, 77, 62);
            g.drawImage(GameCanvas.planeBlastImage, -51 + baseX, 0 + baseY, 20);
        }
        else if (explosionFrame >= 18 && explosionFrame < 24)
        {
            g.setClip(baseX, baseY, 75, 71);
            g.drawImage(GameCanvas.planeBlastImage, -107 + baseX, 0 + baseY, 20);
        }
        else if (explosionFrame >= 24 && explosionFrame < 30)
        {
            g.setClip(baseX, baseY, 70, 77);
            g.drawImage(GameCanvas.planeBlastImage, 0 + baseX, -52 + baseY, 20);
        }
        else if (explosionFrame >= 30 && explosionFrame < 36)
        {
            g.setClip(baseX, baseY, 74, 77);
            g.drawImage(GameCanvas.planeBlastImage, -51 + baseX, -52 + baseY, 20);
        }
        else if (explosionFrame >= 36 && explosionFrame < 42)
        {
            g.setClip(baseX, baseY, 72, 73);
            g.drawImage(GameCanvas.planeBlastImage, -107 + baseX, -52 + baseY, 20);
        }
        // Restores the full-screen clip so that drawing after this is not cut to the blast cell.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        explosionFrame++;
        if (explosionFrame >= 42)
        {
            GameLevel.gameOver = true;
        }
    }

    /**
     * Draws and updates one frame in a fixed order: plane or explosion, fan, hitboxes, crosshair,
     * pending command, mode logic, blast icons, banner, and finally the game engine on top. The
     * hitboxes are rebuilt before the command and mode logic so that collisions use this frame's
     * position.
     */
    public final void render(Graphics g)
    {
        // If the explosion branch runs, these stay 0, so the fan call below gets zero width and
        // position 0,0.
        int nameX = 0, nameY = 0, sourceX = 0, sourceWidth = 0, frameOffset = 0;
        // The explosion replaces the plane only after all three blast flags have fired.
        if (rightDone != 0 && midDone != 0 && leftDone != 0)
        {
            drawExplosion(g);
        }
        else
        {
            // For each heading, this picks the plane pose and the fan's screen position and source
            // cell. For example, heading 0 puts the fan at baseX + fanStrip width/4 - 3, at y
            // baseY - 10, using the 15-pixel cell at x 0 with its second frame 18 pixels right.
            switch (heading)
            {
                case 0:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 0, 8, 60, 55);
                    nameX = baseX + GameCanvas.fanStrip.getWidth() / 4 - 3;
                    nameY = baseY - 10 - 0;
                    sourceX = 0;
                    sourceWidth = 15;
                    frameOffset = 18;
                    break;
                case 1:
                    nameX = baseX + GameCanvas.fanStrip.getWidth() / 2 - 9;
                    nameY = baseY + 0 + GameCanvas.fanStrip.getHeight() / 2 - 3 - 11;
                    sourceX = 38;
                    sourceWidth = 14;
                    frameOffset = 17;
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 60, 9, 58, 55);
                    break;
                case 2:
                    nameX = baseX + 0 + GameCanvas.fanStrip.getWidth() / 2 + 2 + 4;
                    nameY = baseY + 0 + GameCanvas.fanStrip.getHeight() / 2 + 3 - 2;
                    sourceX = 68;
                    sourceWidth = 12;
                    frameOffset = 11;
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 120, 0, 57, 60);
                    break;
                case 3:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 0, 8, 60, 55);
                    nameX = baseX + 0 + GameCanvas.fanStrip.getWidth() / 2 + 5;
                    nameY = baseY + 0 + GameCanvas.fanStrip.getHeight() / 2 + 11 + 3;
                    sourceX = 0;
                    sourceWidth = 15;
                    frameOffset = 18;
                    break;
                case 4:
                    nameX = baseX + 0 + GameCanvas.fanStrip.getWidth() / 2 + 1 + 4;
                    nameY = baseY + 0 + GameCanvas.fanStrip.getHeight() / 2 + 19 + 12;
                    sourceX = 38;
                    sourceWidth = 14;
                    frameOffset = 17;
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 60, 9, 58, 55);
                    break;
                case 5:
                    nameX = baseX + 0 + GameCanvas.fanStrip.getWidth() / 2 - 9 + 1;
                    nameY = baseY + 0 + GameCanvas.fanStrip.getHeight() / 2 + 30 + 17;
                    sourceX = 68;
                    sourceWidth = 13;
                    frameOffset = 11;
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 120, 0, 57, 60);
                    break;
                case 6:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 0, 8, 60, 55);
                    nameX = baseX + 0 + GameCanvas.fanStrip.getWidth() / 2 - 18 - 7;
                    nameY = baseY + 0 + GameCanvas.fanStrip.getHeight() / 2 + 34 + 11;
                    sourceX = 0;
                    sourceWidth = 15;
                    frameOffset = 18;
                    break;
                case 7:
                    nameX = baseX + 0 + GameCanvas.fanStrip.getWidth() / 2 - 28 - 10;
                    nameY = baseY + 0 + GameCanvas.fanStrip.getHeight() / 2 + 31 + 15;
                    sourceX = 38;
                    sourceWidth = 14;
                    frameOffset = 17;
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 60, 9, 58, 55);
                    break;
                case 8:
                    nameX = baseX + 0 + GameCanvas.fanStrip.getWidth() / 2 - 36 - 17;
                    nameY = baseY + 0 + GameCanvas.fanStrip.getHeight() / 2 + 21 + 13;
                    sourceX = 68;
                    sourceWidth = 13;
                    frameOffset = 11;
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 120, 0, 57, 60);
                    break;
                case 9:
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 0, 8, 60, 55);
                    nameX = baseX + 0 + GameCanvas.fanStrip.getWidth() / 2 - 33 - 21;
                    nameY = baseY + 0 + GameCanvas.fanStrip.getHeight() / 2 + 11 + 8;
                    sourceX = 0;
                    sourceWidth = 15;
                    frameOffset = 18;
                    break;
                case 10:

                    nameX = baseX + 0 + GameCanvas.fanStrip.getWidth() / 2 - 30 - 25;
                    nameY = baseY + 0 + GameCanvas.fanStrip.getHeight() / 2 + 2 - 2;
                    sourceX = 38;
                    sourceWidth = 14;
                    frameOffset = 17;
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 60, 9, 58, 55);
                    break;
                case 11:
                    nameX = baseX + 0 + GameCanvas.fanStrip.getWidth() / 2 - 26 - 12;
                    nameY = baseY + 0 + GameCanvas.fanStrip.getHeight() / 2 - 8 - 6;
                    sourceX = 68;
                    sourceWidth = 13;
                    frameOffset = 11;
                    GameCanvas.drawStageSprite(g, baseX, baseY, GameCanvas.planeStrip, 120, 0, 57, 60);
                    break;
            }
        }

        /* Alternate between the two frames of the fan sprite */
        if (blinkFrame % 2 == 0)
        {
            // Starting from blinkFrame 1, the odd branch draws the second frame (sourceX +
            // frameOffset) and moves to 2. The next frame, the even branch draws the first frame
            // and resets to 1.
            GameCanvas.drawStageSpriteClipped(g, nameX, nameY, GameCanvas.fanStrip, sourceX, 0, sourceWidth, 13);
            blinkFrame = 1;
        }
        else
        {
            GameCanvas.drawStageSpriteClipped(g, nameX, nameY, GameCanvas.fanStrip, sourceX + frameOffset, 0, sourceWidth, 13);
            blinkFrame++;
        }

        // The x position and the sizes are scaled by 240/176 with integer division, but y is not.
        // With baseX 94 and offsetX 21, x = 115*240/176 - 31 = 156 - 31 = 125, width 13*240/176 =
        // 17 and height 39*240/176 = 53.
        bombBox.x = (baseX + offsetX) * 240 / 176 - 31;
        bombBox.y = baseY + offsetY;
        bombBox.width = bombOffsetX * 240 / 176;
        bombBox.height = bombOffsetY * 240 / 176;

        bulletBox.x = (baseX + turretOffsetX) * 240 / 176 - 31;
        bulletBox.y = baseY + turretOffsetY;
        bulletBox.width = cannonOffsetX * 240 / 176;
        bulletBox.height = cannonOffsetY * 240 / 176;

        playerBox.x = (baseX + flashOffsetX) * 240 / 176 - 31;
        playerBox.y = baseY + flashOffsetY;
        playerBox.width = shieldOffsetX * 240 / 176;
        playerBox.height = shieldOffsetY * 240 / 176;
        // enemyBox keeps the 50x50 size from init; only its corner follows the heading.
        positionEnemyBox();
        drawCrosshair(g);

        // Any other nonzero value is left in commandCode untouched.
        if (commandCode == 200 || commandCode == 400 || commandCode == 600)
        {
            handleCommand();
        }
        if (mode == 0)
        {
            // A burst runs across frames: once started by command 400, updateFiring is called each
            // frame until it clears firingTimer.
            if (firingTimer != 0)
            {
                updateFiring(g);
            }
        }
        else if (mode == 1)
        {
            if (bombsLeft > 0)
            {
                // initCannon runs only once per entry into bomb mode. Because mode is 1 here, it
                // moves only shieldBox.
                if (resetLatch == 0)
                {
                    initCannon();
                    resetLatch = 1;
                }
                // Phase 0 only advances the grapeshot delay. Phase 1 animates the released bomb,
                // and only after the second press has set firing.
                switch (phase)
                {
                    case 0:
                        drawShot(g, shotType);
                        break;
                    case 1:
                        if (firing)
                        {
                            updateTrail(g);
                        }
                        break;
                }
            }
            else if (bombsLeft <= 0)
            {
                // With bombs spent and bullets left, the banner shows while switchTimer is 0 to
                // 10. The timer is at 11 when toggleMode switches to mode 0, and since mode is
                // then 0, this branch runs no more.
                if (bulletsLeft > 0)
                {
                    // crashWarning or low fuel hides the banner, but the timer still advances and
                    // the switch still happens.
                    if (switchTimer <= 10 && !GameLevel.crashWarning && fuel > 100)
                    {
                        g.setColor(0, 0, 0);
                        g.fillRect(35, 22, 150, 41);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g.setColor(255, 255, 255);
                        g.drawRect(35, 22, 150, 41);
                        g.drawString("Out of Bombs", GameCanvas.screenWidth / 2, 28, Graphics.HCENTER | Graphics.TOP);
                    }
                    switchTimer++;
                    if (switchTimer > 10)
                    {
                        toggleMode();
                    }
                }
                else
                {
                    // With neither bombs nor bullets left, the level's game-over flag is raised
                    // directly.
                    GameLevel.gameOver = true;
                }
            }
        }
        // A three-image blast cycle at the left icon. switchTimer 0 to 11 shows the cell at x 0,
        // 12 to 23 the cell at x 45, and 24 to 35 the cell at x 91. The timer wraps to 0 at 36, so
        // the cycle repeats while the flag stays 1.
        if (showBombLeft == 1)
        {
            if (switchTimer < 12)
            {
                g.setClip(baseX + leftIconX, baseY + leftIconY, 45, 35);
                g.drawImage(GameCanvas.planeBoomImage, 0 + (baseX + leftIconX), 0 + (baseY + leftIconY), 20);
            }
            else if (switchTimer >= 12 && switchTimer < 24)
            {
                g.setClip(baseX + leftIconX, baseY + leftIconY, 46, 35);
                g.drawImage(GameCanvas.planeBoomImage, -45 + (baseX + leftIconX), 0 + (baseY + leftIconY), 20);
            }
            else if (switchTimer >= 24 && switchTimer < 36)
            {
                g.setClip(baseX + leftIconX, baseY + leftIconY, 42, 35);
                g.drawImage(GameCanvas.planeBoomImage, -91 + (baseX + leftIconX), 0 + (baseY + leftIconY), 20);
            }
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            switchTimer++;
            if (switchTimer >= 36)
            {
                switchTimer = 0;
            }
            // Set on the first frame of the blast, not at the end of the cycle.
            leftDone = 1;
        }
        // Same cycle as the left blast, at the middle icon offsets. It shares switchTimer, so two
        // active blasts each advance it once per frame.
        if (showBombMid == 1)
        {
            if (switchTimer < 12)
            {
                g.setClip(baseX + midIconX, baseY + midIconY, 45, 35);
                g.drawImage(GameCanvas.planeBoomImage, 0 + (baseX + midIconX), 0 + (baseY + midIconY), 20);
            }
            else if (switchTimer >= 12 && switchTimer < 24)
            {
                g.setClip(baseX + midIconX, baseY + midIconY, 46, 35);
                g.drawImage(GameCanvas.planeBoomImage, -45 + (baseX + midIconX), 0 + (baseY + midIconY), 20);
            }
            else if (switchTimer >= 24 && switchTimer < 36)
            {
                g.setClip(baseX + midIconX, baseY + midIconY, 42, 35);
                g.drawImage(GameCanvas.planeBoomImage, -91 + (baseX + midIconX), 0 + (baseY + midIconY), 20);
            }
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            switchTimer++;
            if (switchTimer >= 36)
            {
                switchTimer = 0;
            }
            midDone = 1;
        }
        // Same cycle at the right icon offsets. rightDone is also set by the out-of-bullets banner
        // below.
        if (showBombRight == 1)
        {
            if (switchTimer < 12)
            {
                g.setClip(baseX + rightIconX, baseY + rightIconY, 45, 35);
                g.drawImage(GameCanvas.planeBoomImage, 0 + (baseX + rightIconX), 0 + (baseY + rightIconY), 20);
            }
            else if (switchTimer >= 12 && switchTimer < 24)
            {
                g.setClip(baseX + rightIconX, baseY + rightIconY, 46, 35);
                g.drawImage(GameCanvas.planeBoomImage, -45 + (baseX + rightIconX), 0 + (baseY + rightIconY), 20);
            }
            else if (switchTimer >= 24 && switchTimer < 36)
            {
                g.setClip(baseX + rightIconX, baseY + rightIconY, 42, 35);
                g.drawImage(GameCanvas.planeBoomImage, -91 + (baseX + rightIconX), 0 + (baseY + rightIconY), 20);
            }
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            switchTimer++;
            if (switchTimer >= 36)
            {
                switchTimer = 0;
            }
            rightDone = 1;
        }
        // The banner reads "Out of Bullets" while switchTimer is 0 to 50, then "Switching to /
        // Bomb Mode" up to 100. At 100, rightDone is set, which ends the banner and counts as one
        // of the three explosion flags.
        if (outOfBullets && rightDone == 0)
        {
            if (switchTimer <= 100)
            {
                g.setColor(0, 0, 0);
                g.fillRect(35, 22, 102, 41);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(255, 255, 255);
                g.drawRect(35, 22, 102, 41);
                if (switchTimer <= 50)
                {
                    g.drawString("Out of Bullets", GameCanvas.screenWidth / 2, 28, Graphics.HCENTER | Graphics.TOP);
                }
                else
                {
                    g.drawString("Switching to", GameCanvas.screenWidth / 2, 28, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("Bomb Mode", GameCanvas.screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);
                }
                switchTimer++;
            }
            if (switchTimer >= 100)
            {
                rightDone = 1;
            }
        }
        // Drawn last so the engine's effects appear over the plane and the banners.
        GameCanvas.gameEngine.draw(g);
    }

    /**
     * Offsets from the plane corner for each heading. For example, heading 3 places the box 25
     * right and 5 up. collidesWithBomb tests against this box.
     */
    private void positionEnemyBox()
    {
        switch (heading)
        {
            case 0:
                this.enemyBox.x = baseX - 5;
                this.enemyBox.y = baseY - 30;
                break;
            case 1:
                this.enemyBox.x = baseX + 10;
                this.enemyBox.y = baseY - 20;
                break;
            case 2:
                this.enemyBox.x = baseX + 15;
                this.enemyBox.y = baseY - 15;
                break;
            case 3:
                this.enemyBox.x = baseX + 25;
                this.enemyBox.y = baseY - 5;
                break;
            case 4:
                this.enemyBox.x = baseX + 20;
                this.enemyBox.y = baseY + 5;
                break;
            case 5:
                this.enemyBox.x = baseX + 10;
                this.enemyBox.y = baseY + 20;
                break;
            case 6:
                this.enemyBox.x = baseX - 5;
                this.enemyBox.y = baseY + 25;
                break;
            case 7:
                this.enemyBox.x = baseX - 10;
                this.enemyBox.y = baseY + 15;
                break;
            case 8:
                this.enemyBox.x = baseX - 25;
                this.enemyBox.y = baseY + 10;
                break;
            case 9:
                this.enemyBox.x = baseX - 30;
                this.enemyBox.y = baseY - 5;
                break;
            case 10:
                this.enemyBox.x = baseX - 20;
                this.enemyBox.y = baseY - 10;
                break;
            case 11:
                this.enemyBox.x = baseX - 15;
                this.enemyBox.y = baseY - 25;
                break;
        }
    }

    /* Applies the pending fire command (200, 400 or 600) */
    private void handleCommand()
    {
        // In mode 1, each command is a two-press sequence: the first press in phase 0 arms a bomb
        // type, and the second press of the same command releases it if bombs remain, otherwise it
        // sets gameOver. Command 400 in mode 0 fires the gun instead.
        switch (commandCode)
        {
            case 200:
                if (mode == 1)
                {
                    if (phase == 0)
                    {
                        shotType = 0;
                        canShoot = 1;
                        grapeshotDelay = 0;
                        spriteFrame = 0;
                        grapeshotLatch = 0;
                        phase = 1;
                        // Both loops overwrite the effect point with each missile's centre in
                        // turn. The point ends at the last enemy, or at the last car if there are
                        // no enemies, and is unchanged if both lists are empty.
                        for (byte i = 0; i < GameLevel.cars.size(); i++)
                        {
                            Missile m = (Missile) GameLevel.cars.elementAt(i);
                            GameLevel.effectX = m.x + m.width / 2;
                            GameLevel.effectY = m.y + m.height / 2;
                        }
                        for (byte i = 0; i < GameLevel.enemies.size(); i++)
                        {
                            Missile m = (Missile) GameLevel.enemies.elementAt(i);
                            GameLevel.effectX = m.x + m.width / 2;
                            GameLevel.effectY = m.y + m.height / 2;
                        }
                    }
                    else if (phase == 1 && shotType == 0)
                    {
                        canShoot = 0;
                        if (bombsLeft > 0)
                        {
                            firing = true;
                            bombsLeft--;

                        }
                        else
                        {
                            switchTimer = 0;
                            spriteFrame = 0;
                            gameOver = true;
                        }
                    }
                }
                break;

            case 400:
                if (mode == 0)
                {
                    // A shot starts only while the key is held and no burst is running. Going from
                    // 1 bullet to 0 refills the stock to 50 and clears switchTimer and rightDone.
                    if (keyHeld)
                    {
                        if (firingTimer == 0)
                        {
                            firing = true;
                            bulletsLeft--;
                            if (bulletsLeft <= 0)
                            {
                                bulletsLeft = 50;
                                switchTimer = 0;
                                rightDone = 0;
                            }
                            hitLatch = 0;
                            firingTimer = 1;
                        }
                    }
                }
                else if (mode == 1)
                {
                    // Type 2 sets no canShoot, so drawShot does not count a grapeshot delay for it
                    // while it is armed.
                    if (phase == 0)
                    {
                        spriteFrame = 0;
                        shotType = 2;
                        phase = 1;
                        for (byte i = 0; i < GameLevel.cars.size(); i++)
                        {
                            Missile m = (Missile) GameLevel.cars.elementAt(i);
                            GameLevel.effectX = m.x + m.width / 2;
                            GameLevel.effectY = m.y + m.height / 2;
                        }
                        for (byte i = 0; i < GameLevel.enemies.size(); i++)
                        {
                            Missile m = (Missile) GameLevel.enemies.elementAt(i);
                            GameLevel.effectX = m.x + m.width / 2;
                            GameLevel.effectY = m.y + m.height / 2;
                        }
                    }
                    else if (phase == 1 && shotType == 2)
                    {
                        // Unlike types 0 and 1, releasing type 2 leaves canShoot and spriteFrame
                        // unchanged.
                        if (bombsLeft > 0)
                        {
                            firing = true;
                            bombsLeft--;
                        }
                        else
                        {
                            switchTimer = 0;
                            gameOver = true;
                        }
                    }
                }
                break;
            case 600:
                if (mode == 1)
                {
                    if (phase == 0)
                    {
                        spriteFrame = 0;
                        // Type 1 sets canShoot to 2; drawShot counts its delay for headings 0, 3,
                        // 6 and 9.
                        shotType = 1;
                        canShoot = 2;
                        grapeshotDelay = 0;
                        grapeshotLatch = 0;
                        phase = 1;
                        for (byte i = 0; i < GameLevel.cars.size(); i++)
                        {
                            Missile m = (Missile) GameLevel.cars.elementAt(i);
                            GameLevel.effectX = m.x + m.width / 2;
                            GameLevel.effectY = m.y + m.height / 2;
                        }
                        for (byte i = 0; i < GameLevel.enemies.size(); i++)
                        {
                            Missile m = (Missile) GameLevel.enemies.elementAt(i);
                            GameLevel.effectX = m.x + m.width / 2;
                            GameLevel.effectY = m.y + m.height / 2;
                        }
                    }
                    else if (phase == 1 && shotType == 1)
                    {
                        canShoot = 0;
                        if (bombsLeft > 0)
                        {
                            firing = true;
                            bombsLeft--;

                        }
                        else
                        {
                            switchTimer = 0;
                            spriteFrame = 0;
                            gameOver = true;
                        }
                    }
                }
                break;
        }
        // Runs after every handled command. In mode 0 this returns cannonBox and savedX/savedY to
        // the heading's start point.
        initCannon();
        commandCode = 0;
    }

    /**
     * Mode 0 shows the 13x13 cell at the left of lockImage. Mode 1 shows the 17-pixel cell
     * starting at x 14, relative to the plane only when both GameLevel block flags are set;
     * otherwise it is drawn at the raw aim offset. The colour is left white for later drawing.
     */
    private void drawCrosshair(Graphics g)
    {
        g.setColor(255, 255, 255);
        if (mode == 0)
        {
            g.setClip(baseX + aimOffsetX, baseY + aimOffsetY, 13, 13);
            g.drawImage(GameCanvas.lockImage, 0 + (baseX + aimOffsetX), 0 + (baseY + aimOffsetY), 20);
        }
        else
        {
            if (GameLevel.blockedMoving && GameLevel.blockedFixed)
            {
                g.setClip(baseX + aimOffsetX, baseY + aimOffsetY, 17, 13);
                g.drawImage(GameCanvas.lockImage, -14 + (baseX + aimOffsetX), 0 + (baseY + aimOffsetY), 20);
            }
            else
            {
                g.setClip(aimOffsetX, aimOffsetY, 17, 13);
                g.drawImage(GameCanvas.lockImage, -14 + aimOffsetX, 0 + aimOffsetY, 20);
            }
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Entering mode 1 clears resetLatch so that render repositions the bomb boxes once. Going back
     * to mode 0 leaves the latch as it is.
     */
    public final void toggleMode()
    {
        if (mode == 0)
        {
            resetLatch = 0;
            mode = 1;
        }
        else
        {
            mode = 0;
        }
    }

    /**
     * Gun hit test: the moving cannonBox against a missile's box.
     */
    private boolean collidesWithTurret(Hitbox box)
    {
        return cannonBox.overlaps(box);
    }

    /**
     * Bomb hit test: shieldBox against a missile's box.
     */
    private boolean collidesWithShield(Hitbox box)
    {
        return shieldBox.overlaps(box);
    }

    public final boolean collidesWithBomb(Hitbox b)
    {
        return enemyBox.overlaps(b);
    }

    /**
     * Fixed screen offsets per heading, added to the aim offset. For example, heading 0 gives
     * (aimOffsetX + 101, aimOffsetY + 143).
     */
    private static void computeSparkOrigin()
    {
        switch (heading)
        {
            case 0:
                sparkX = aimOffsetX + 68 + 33;
                sparkY = aimOffsetY + 103 + 40;
                break;
            case 1:
                sparkX = aimOffsetX + 62 + 33;
                sparkY = aimOffsetY + 100 + 40;
                break;
            case 2:
                sparkX = aimOffsetX + 55 + 35;
                sparkY = aimOffsetY + 102 + 38;
                break;
            case 3:
                sparkX = aimOffsetX + 50 + 43;
                sparkY = aimOffsetY + 92 + 43;
                break;
            case 4:
                sparkX = aimOffsetX + 55 + 45;
                sparkY = aimOffsetY + 87 + 48;
                break;
            case 5:
                sparkX = aimOffsetX + 60 + 35;
                sparkY = aimOffsetY + 87 + 41;
                break;
            case 6:
                sparkX = aimOffsetX + 67 + 32;
                sparkY = aimOffsetY + 75 + 50;
                break;
            case 7:
                sparkX = aimOffsetX + 80 + 28;
                sparkY = aimOffsetY + 80 + 45;
                break;
            case 8:
                sparkX = aimOffsetX + 78 + 30;
                sparkY = aimOffsetY + 90 + 44;
                break;
            case 9:
                sparkX = aimOffsetX + 80 + 36;
                sparkY = aimOffsetY + 93 + 39;
                break;
            case 10:
                sparkX = aimOffsetX + 80 + 35;
                sparkY = aimOffsetY + 103 + 45;
                break;
            case 11:
                sparkX = aimOffsetX + 74 + 28;
                sparkY = aimOffsetY + 100 + 40;
                break;
        }
    }

    /**
     * Draws only while firingTimer is 1. Single pixels step along the direction (stepX, stepY).
     * sparkCounter cycles 0 to 3, so each of the two dot patterns shows for two frames. sparkFrame
     * rises each call and wraps after 25; updateFiring ends the burst when it passes 5.
     */
    private static void drawSparks(Graphics g)
    {
        if (firingTimer == 1)
        {
            computeSparkOrigin();
            if (sparkCounter >= 0 && sparkCounter <= 1)
            {
                g.setColor(255, 255, 0);
                g.fillRect(sparkX, sparkY, 1, 1);

                g.setColor(255, 0, 0);
                g.fillRect(sparkX + 2 * GameLevel.stepX, sparkY + 2 * GameLevel.stepY, 1, 1);

                g.setColor(255, 255, 0);
                g.fillRect(sparkX + 4 * GameLevel.stepX, sparkY + 4 * GameLevel.stepY, 1, 1);

                g.setColor(255, 0, 0);
                g.fillRect(sparkX + 5 * GameLevel.stepX, sparkY + 5 * GameLevel.stepY, 1, 1);

                g.setColor(255, 255, 0);
                g.fillRect(sparkX + 7 * GameLevel.stepX, sparkY + 7 * GameLevel.stepY, 1, 1);

                g.setColor(255, 0, 0);
                g.fillRect(sparkX + 8 * GameLevel.stepX, sparkY + 8 * GameLevel.stepY, 1, 1);

            }
            else if (sparkCounter >= 2 && sparkCounter <= 3)
            {
                g.setColor(255, 255, 0);
                g.fillRect(sparkX + 2 * GameLevel.stepX, sparkY + 2 * GameLevel.stepY, 1, 1);

                g.setColor(255, 0, 0);
                g.fillRect(sparkX + 3 * GameLevel.stepX, sparkY + 3 * GameLevel.stepY, 1, 1);

                g.setColor(255, 255, 0);
                g.fillRect(sparkX + 5 * GameLevel.stepX, sparkY + 5 * GameLevel.stepY, 1, 1);

                g.setColor(255, 0, 0);
                g.fillRect(sparkX + 6 * GameLevel.stepX, sparkY + 6 * GameLevel.stepY, 1, 1);

                g.setColor(255, 255, 0);
                g.fillRect(sparkX + 8 * GameLevel.stepX, sparkY + 8 * GameLevel.stepY, 1, 1);

                g.setColor(255, 0, 0);
                g.fillRect(sparkX + 9 * GameLevel.stepX, sparkY + 9 * GameLevel.stepY, 2, 2);

            }
            sparkCounter++;
            if (sparkCounter > 3)
            {
                sparkCounter = 0;
            }
            sparkFrame++;
            if (sparkFrame > 25)
            {
                sparkFrame = 0;
            }
        }
    }

    private void updateFiring(Graphics g)
    {
        // The start point and the box move by 3 * table / 10000 with integer truncation. A table
        // entry of 10000 moves 3 pixels, and 5000 moves 1 (15000 / 10000).
        savedX += 3 * GameLevel.cosTable[heading] / 10000;
        savedY += 3 * GameLevel.sinTable[heading] / 10000;
        if (sparkFrame <= 5)
        {
            this.cannonBox.x += 3 * GameLevel.cosTable[heading] / 10000;
            this.cannonBox.y += 3 * GameLevel.sinTable[heading] / 10000;
        }
        // A hit needs a live missile (state not 1) overlapping cannonBox. The latch counts at most
        // one hit per shot, and the fifth counted hit marks the car dead and lowers carsLeft.
        for (byte i = 0; i < GameLevel.cars.size(); i++)
        {
            Missile m = (Missile) GameLevel.cars.elementAt(i);
            if (m.state != 1 && collidesWithTurret(m.hitbox))
            {
                if (hitLatch == 0)
                {
                    hitCounter++;
                    GameCanvas.gameEngine.effectType = 2;
                    hitLatch = 1;
                }
                if (hitCounter == 5)
                {
                    GameCanvas.gameEngine.effectType = 1;
                    m.state = 1;
                    GameLevel.carsLeft--;
                    hitCounter = 0;
                    hitLatch = 0;
                }
                GameLevel.effectX = m.x + m.width / 2;
                GameLevel.effectY = m.y + m.height / 2;
            }
        }
        // Enemies follow the same five-hit rule. A kill lowers enemiesAlive (clamped at 0) and
        // tanksLeft. The level ends when time exceeds twice stageTime with no enemies alive, or
        // when tanksLeft reaches 0.
        for (byte i = 0; i < GameLevel.enemies.size(); i++)
        {
            Missile m = (Missile) GameLevel.enemies.elementAt(i);
            if (m.state != 1 && collidesWithTurret(m.hitbox))
            {
                if (hitLatch == 0)
                {
                    hitCounter++;
                    GameCanvas.gameEngine.effectType = 1;
                    hitLatch = 1;
                }
                if (hitCounter == 5)
                {
                    GameCanvas.gameEngine.effectType = 1;
                    GameLevel.enemiesAlive--;
                    GameLevel.tanksLeft--;
                    if (GameLevel.enemiesAlive < 0)
                    {
                        GameLevel.enemiesAlive = 0;
                    }
                    m.state = 1;
                    hitCounter = 0;
                    hitLatch = 0;
                    if ((GameLevel.elapsedSeconds > 2 * GameLevel.stageTime && GameLevel.enemiesAlive <= 0) || GameLevel.tanksLeft <= 0)
                    {
                        GameLevel.levelDone = true;
                    }
                }
                GameLevel.effectX = m.x + m.width / 2;
                GameLevel.effectY = m.y + m.height / 2;
            }
        }
        // sparkFrame is 0 to 5 on the six drawing calls, so the seventh call ends the burst.
        // initCannon rewrites savedX/savedY in mode 0 first, so the box returns to the heading's
        // start point rather than to the advanced point. drawSparks then draws nothing, because
        // firingTimer is 0.
        if (sparkFrame > 5)
        {
            firing = false;
            firingTimer = 0;
            initCannon();
            sparkFrame = 0;
            this.cannonBox.x = savedX;
            this.cannonBox.y = savedY;
        }
        drawSparks(g);

    }

    /**
     * In phase 0, counts grapeshotDelay up to 32 and then latches, once per arming. In phase 1
     * with firing set, draws the bomb dot in the colour last set on g, which render leaves white
     * through drawCrosshair.
     */
    private void drawShot(Graphics g, int type)
    {
        if (phase == 0)
        {
            // Type 0 counts only on headings 0, 3, 6 and 9. Because heading 6 advances twice per
            // frame, the latch sets after 16 frames there instead of 32.
            if (type == 0)
            {
                switch (heading)
                {
                    case 0:
                    case 3:
                        if (grapeshotLatch == 0 && canShoot > 0)
                        {
                            grapeshotDelay++;
                            if (grapeshotDelay == 32)
                            {
                                grapeshotDelay = 0;
                                grapeshotLatch = 1;
                            }
                        }
                        break;
                    case 6:
                        if (grapeshotLatch == 0 && canShoot > 0)
                        {
                            grapeshotDelay++;
                            if (grapeshotDelay == 32)
                            {
                                grapeshotDelay = 0;
                                grapeshotLatch = 1;
                            }
                        }
                        // heading 6 falls through and advances the delay a second time
                    case 9:
                        if (grapeshotLatch == 0 && canShoot > 0)
                        {
                            grapeshotDelay++;
                            if (grapeshotDelay == 32)
                            {
                                grapeshotDelay = 0;
                                grapeshotLatch = 1;
                            }
                        }
                        break;
                }
            }
            else if (type == 1)
            {
                switch (heading)
                {
                    case 0:
                    case 3:
                    case 6:
                    case 9:
                        if (grapeshotLatch == 0 && canShoot > 0)
                        {
                            grapeshotDelay++;
                            if (grapeshotDelay == 32)
                            {
                                grapeshotDelay = 0;
                                grapeshotLatch = 1;
                            }
                        }
                        break;
                }
            }
        }
        else if (phase == 1 && firing)
        {
            // With both block flags set, the dot is a fixed 3 pixels placed relative to the plane.
            // Otherwise it sits at the raw aim offset and shrinks from 5 to 3 pixels as
            // spriteFrame advances.
            if (GameLevel.blockedMoving && GameLevel.blockedFixed)
            {
                g.fillArc(baseX + aimOffsetX, baseY + aimOffsetY, 3, 3, 0, 360);
            }
            else
            {
                if (spriteFrame >= 0 && spriteFrame <= 1)
                {
                    g.fillArc(aimOffsetX, aimOffsetY, 5, 5, 0, 360);
                }
                else if (spriteFrame >= 2 && spriteFrame <= 3)
                {
                    g.fillArc(aimOffsetX, aimOffsetY, 3, 3, 0, 360);
                }
            }
        }
    }

    /**
     * Animates a released bomb for four frames (spriteFrame 0 to 3) while testing shieldBox
     * against every live missile. Cars die on first contact. Enemies also die on first contact,
     * and tanksLeft drops on every frame of overlap. On the fourth frame the bomb ends: phase
     * returns to 0, the effect point moves to the aim point, and shieldBox is placed relative to
     * the plane.
     */
    private void updateTrail(Graphics g)
    {
        trailX += aimOffsetX;
        trailY += aimOffsetY;
        for (byte i = 0; i < GameLevel.cars.size(); i++)
        {
            Missile m = (Missile) GameLevel.cars.elementAt(i);
            if (m.state != 1 && collidesWithShield(m.hitbox))
            {
                GameCanvas.gameEngine.effectType = 1;
                m.state = 1;
                GameLevel.carsLeft--;
                GameLevel.effectX = m.x + m.width / 2;
                GameLevel.effectY = m.y + m.height / 2;
            }
        }
        for (byte i = 0; i < GameLevel.enemies.size(); i++)
        {
            Missile m = (Missile) GameLevel.enemies.elementAt(i);
            if (m.state != 1 && collidesWithShield(m.hitbox))
            {
                if (shieldHits <= 0)
                {
                    shieldHits = 1;
                }
                GameCanvas.gameEngine.effectType = 1;
                if (shieldHits == 1)
                {
                    GameLevel.enemiesAlive--;
                    m.state = 1;
                    shieldHits = 0;
                }
                if (GameLevel.enemiesAlive < 0)
                {
                    GameLevel.enemiesAlive = 0;
                }
                GameLevel.tanksLeft--;
                if (GameLevel.enemiesAlive < 0)
                {
                    GameLevel.enemiesAlive = 0;
                }
                if ((GameLevel.elapsedSeconds > 2 * GameLevel.stageTime && GameLevel.enemiesAlive <= 0) || GameLevel.tanksLeft <= 0)
                {
                    GameLevel.levelDone = true;
                }
                GameLevel.effectX = m.x + m.width / 2;
                GameLevel.effectY = m.y + m.height / 2;
            }
        }
        spriteFrame++;
        if (spriteFrame > 3)
        {
            firing = false;
            GameCanvas.gameEngine.effectType = 1;
            GameLevel.effectX = baseX + aimOffsetX;
            GameLevel.effectY = baseY + aimOffsetY;
            if (phase == 1)
            {
                phase = 0;
            }
            spriteFrame = 0;
            initCannon();
            shieldBox.x = baseX + aimOffsetX;
            shieldBox.y = baseY + aimOffsetY;
        }
        // If the bomb just ended, phase is 0 again, so this call counts the grapeshot delay
        // instead of drawing a dot.
        drawShot(g, shotType);
    }

    public static void setKeyHeld(int key)
    {
        // Records the key and marks it held. Gun command 400 tests only keyHeld, not which key it
        // was.
        heldKey = key;
        keyHeld = true;
    }

    /**
     * Clears the held flag so gun command 400 stops firing. Releasing the pound key also clears
     * radarShown.
     */
    final public void releaseKey(int key)
    {
        heldKey = key;
        keyHeld = false;
        if (key == Canvas.KEY_POUND)
        {
            radarShown = 0;
        }
    }

}

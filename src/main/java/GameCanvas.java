/*
 * Runs a game's whole screen flow on one full-screen canvas: a loading bar, splash, menus, story
 * and help pages, flight, result screens, high scores and name entry, all chosen by the integer
 * screenState. The constructor draws the logo and splash, then starts a helper thread that sets up
 * sound and stored records and only then starts this object's own loop thread. That loop loads one
 * image batch per tick while screenState is 0, applies held flight keys while it is 3, and
 * repaints about every 60 ms. paint dispatches on screenState to a drawing method, and keyPressed
 * moves between states by changing screenState, menuCursor and the page counters. Most fields are
 * static and are shared with BombStage and GameLevel, which read and write the flight state.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Implements Runnable so the same object is the body of loaderThread; paint and the key callbacks
 * run on the platform's event thread while run ticks on loaderThread, and both sides read the
 * static fields.
 */
public class GameCanvas extends Canvas implements Runnable{
	public static int spawnCount = 0;
	public GameMidlet midlet;
	public ResourceLoader resLoader;  
	public SoundManager soundManager;
	/**
	 * Built at the end of the constructor and reset before each new flight; drawMission calls its
	 * update once per gameplay frame.
	 */
	public static GameLevel gameEngine;
	/**
	 * Counts the finished image batches in loadImagesStep, from 0 to 12, and also sets how many
	 * progress-bar cells paint fills on the loading screen.
	 */
	public static byte loadStep=0;
	public static Image splashImage;			
	public static Image planeStrip, fanStrip, vehiclesImage, blastImage, font1Image,
	fountainImage, planeBlastImage, planeBoomImage, bulletsImage, missileLauncherImage, lockImage, menuImage,
	accomplishImage, failedImage, scrollCursorImage, logoImage, section1Image, section2Image, section3Image, section4Image;
	/**
	 * A copy of BombStage.heading, taken each gameplay frame in drawMission, in the range 0 to 11;
	 * drawStageSprite turns it into a sprite rotation.
	 */
	public static int heading = 0;
	/**
	 * Kept between 2 and 12 by keys 2 and 8 in applyKeyInput and passed to gameEngine.update every
	 * gameplay frame.
	 */
	public static int speedLevel = 2;
	/**
	 * Values used by paint and keyPressed: 0 loading, 1 splash, 2 main menu, 3 flight, 4 high
	 * scores, 5 options, 6 help, 7 credits, 9 paused menu, 25 story, 66 synopsis, 100 name entry,
	 * 101 exit prompt.
	 */
	public static int screenState, screenWidth,   screenHeight ;
	/**
	 * Set to 1 by keyPressed and back to 0 by keyReleased, so each release is forwarded to the
	 * game state only once.
	 */
	public int keyHeld = 0;
	public final static Font font =  Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL); 
	public static Image smallCityImage;
	/**
	 * Parallel five-entry tables ordered by rank, with index 0 the best; checkHiScore compares
	 * finalScore against hiScores and drawHiScores shows names and scores.
	 */
	public static String[] hiScoreNames = new String[5];   
	public static int[] hiScores=new int[5], hiScoreLevels= new int[5];
	/**
	 * Recomputed on every frame of a result screen in drawMission, so when a key is pressed there
	 * it holds the score that is on screen.
	 */
	public int finalScore;
	/**
	 * Fifty lines shown ten per page by drawHelpScreen, which gives help pages 0 to 4; the empty
	 * entry still takes a row because drawHelpScreen skips only null lines.
	 */
	public final static String[] helpLines = new String[] {"City is yawning with","violence! The Invading", "forces have entered the", "heart of the city,", "leaving behind a trail", "of terror & destruction.", "It is hard to get in &", "out! You are the last","fighter pilot left from", "your regiment & it is", "a do or die situation.", "Get on to your fighter", "plane & be ready for", "the ultimate sacrifice.", "Keep a watch on the", "fuel! Make sure that", "the fuel tank doesnt", "get empty, You have", "limited artillery at", "your disposal.", "Game has two modes", "of shooting - the", "Bomb mode & the", "Bullet Mode.","Shooting five bullets", "or dropping a single", "bomb on the target", "would destroy it.", "Be watchful not to hit", "the civilian vehicles", "& the emergency","medical units on the","ground. Beware of the", "tanks which shoots","anti-aircraft fire", "at you.", "CONTROLS :", "", "KEY 2 - Increase Speed.", "KEY 8 - Decrease Speed.", "KEY 4 & 6 to maneuver", "     plane to left &","     right respectively.", "KEY 0 - Switch Mode", "       (Bomb or Bullet).", "KEY 5 - To fire Bullet", "       in bullet mode", "       & to load & then", "       drop the bombs", "       in bomb mode."
	};
	/**
	 * Drawn by drawCreditsScreen through drawText, where any character without a glyph is drawn as
	 * nothing and takes no width.
	 */
	public final static String[] creditLines = new String[] {"City Under Seige","V 1.1.1","For Queries","and feedback,","write to","support@gamestudio.example","\u00a9 Gamestudio 2008."};
	public static Image tryAgainImage, yesImage, noImage, consoleCityImage, redPlaneImage, backImage,playAgainImage ,selectImage, skipImage,nextImage, submitImage, clearImage, fontImage;
	/**
	 * Makes the intro music start only once, on the first splash frame that has sound enabled.
	 */
	public boolean introShown = false; 
	public Thread loaderThread;
	public static Image font3Image;
	public static Image menuFont1Image;
	public static Image menuFont2Image;
	/**
	 * True while a flight that has not ended was left for the paused menu; the back actions of
	 * high scores, options, help and credits then return to state 9 instead of state 2.
	 */
	public boolean paused = false;
	/**
	 * 0 means sound on; options item 0 flips it, and the splash screen plays intro music only
	 * while it is 0.
	 */
	public static int soundOff=0;
	/**
	 * Sets full-screen mode and fixed 240x320 dimensions, loads the logo and splash synchronously
	 * so the loading screen can draw at once, then hands the slower setup to a helper thread.
	 */
	public GameCanvas(GameMidlet midlet) {

		this.midlet = midlet;
		setFullScreenMode(true);
		
		loadStep=0;
		screenState=0;
		// Every layout in this class uses these fixed values, or literal 240 and 320, rather than
		// the canvas's reported size.
		screenWidth = 240;
		screenHeight = 320;
		// Builds SoundManager, then ResourceLoader, opens and loads the records and settings, and
		// only after that starts loaderThread; if any step throws, the exception is printed and
		// the loop thread is not started.
		Runnable r =new Runnable() {

			public void run() {
				
			try{
			soundManager = new SoundManager();
			
			resLoader=new ResourceLoader(GameCanvas.this);
			resLoader.openRecords();   
			resLoader.loadRecords();
			resLoader.loadSettings();
			loaderThread = new Thread(GameCanvas.this);
			loaderThread.start();
			return;
			}
			catch(Exception e){
			System.out.println("exception in run of resloader...."+screenState);
					}
	
	
			}
				};

		
			// Logo and splash share one try, so a failure loading the logo also skips loadSplash
			// and leaves splashImage unset.
			try {
				logoImage = Image.createImage("/logo.png");
				loadSplash();
				
			} catch (Exception e) {
			}
			Thread t = new Thread(r);
			t.start();
		
		// Created after the helper thread has been started, so the helper's work and this
		// constructor's last step run at the same time.
		gameEngine = new GameLevel();

}

	    /**
	     * Name-entry state for multi-tap typing: playerName holds up to five letters, lastKey and
	     * lastKeyTime detect a quick repeat of the same key, charIndex picks the letter within
	     * keyLetters.
	     */
	    public static String playerName = "";
	    public static long lastKeyTime = 0;
	    public static int lastKey = 0,charIndex;
	    public static String keyLetters = "";
	
	/**
	 * Called from run every tick in state 3; it consumes the key latched in BombStage.heldKey by
	 * BombStage.setKeyHeld and acts only while at least one of leftDone, midDone and rightDone is
	 * still 0.
	 */
	public static void applyKeyInput() {
		if (!BombStage.keyHeld)
			return;
		if (BombStage.leftDone == 0
				|| BombStage.midDone == 0
				|| BombStage.rightDone == 0) {
			switch (BombStage.heldKey) {

			// Fire sets commandCode 400; on a result screen it returns at once, leaving the key
			// latched.
			case -5: // fire
			case Canvas.KEY_NUM5:
				if ((GameLevel.gameOver) || (GameLevel.levelDone)) {
					return;   
				} else {
					// Reaching the end of the switch clears keyHeld, so in mode 1 one press gives
					// one command, while in any other mode the early return below repeats 400 on
					// every tick until release.
					BombStage.commandCode = 400;
					// outside bullet mode the key stays held
					if (GameLevel.gameState.mode != 1)
						return;
				}
				break;
			case -4: // right
			case Canvas.KEY_NUM6:
				// Twelve headings wrap around: right from 11 gives 0, left from 0 gives 11;
				// initCannon is rerun after every turn.
				if (BombStage.heading < 11)
				BombStage.heading++;
				else
					BombStage.heading = 0;
				GameLevel.gameState.initCannon();
				
				break;
			case -3: // left
			case Canvas.KEY_NUM4:
				if (BombStage.heading > 0)
					BombStage.heading--;
				else
					BombStage.heading = 11;

				GameLevel.gameState.initCannon();
				break;
			case -1: // up
			case Canvas.KEY_NUM2:
				// Clamped to 2..12, so pressing up at 12 or down at 2 changes nothing but still
				// clears the latched key.
				if (speedLevel < 12) {
					speedLevel++;
				}
				break;
			case -2: // down
			case Canvas.KEY_NUM8:
				if (speedLevel > 2) {
					speedLevel--;
				}
				break;
			
			// Sets radarShown to 1, which makes drawMission show the radar view instead of the
			// world.
			case Canvas.KEY_POUND:
				GameLevel.gameState.radarShown = 1;
				break;
			case Canvas.KEY_NUM0:

				// Switching modes needs at least one bomb; with none, mode is forced to 0 whatever
				// it was.
				if (BombStage.bombsLeft > 0)
					GameLevel.gameState.toggleMode();     
				else
					GameLevel.gameState.mode = 0;
				break;
			// These keys are consumed with no effect, unlike unlisted keys, which return through
			// default and stay latched.
			case Canvas.KEY_STAR:
			case Canvas.KEY_NUM9:
			case Canvas.KEY_NUM7:
				break;
			default:
				return;
				  }
			BombStage.keyHeld = false;
			
		}
	}
	/**
	 * Loops with no exit condition; serviceRepaints waits until the requested paint has finished,
	 * so each tick yields one frame before the 60 ms sleep.
	 */
	public void run () {
		while(true){
		if(screenState == 0){
		loadImagesStep();
		}
		if(screenState == 3){
			applyKeyInput();
		}
			repaint();
			serviceRepaints();

			try {
				Thread.sleep(60);
			} catch (Exception e) {
				System.out.println("Exception in run....");
			}

		}
		
	
	}
	   
	 /**
	  * Loaded when the splash is left; all loads share one try, so after a failure every later
	  * image in this list stays unset.
	  */
	 public static void loadTextImages(){
		 try{
		submitImage= Image.createImage("/game/submit.png");
		clearImage= Image.createImage("/game/clear.png");
		fontImage= Image.createImage("/game/font.png");
		tryAgainImage = Image.createImage("/game/try-again.png");
		
		yesImage = Image.createImage("/game/yes.png");
		noImage = Image.createImage("/game/no.png");
		backImage=Image.createImage("/game/back.png");
		playAgainImage=Image.createImage("/game/play-again.png");
		selectImage=Image.createImage("/game/select.png");
		skipImage=Image.createImage("/game/skip.png");
		nextImage=Image.createImage("/game/next.png");
		}
		catch(Exception e){
			System.out.println("exception in loadTextImages...");
		}
	 }
	
	/**
	 * Loads one batch per call and advances loadStep, so the progress bar grows between frames; a
	 * batch whose Image.createImage throws is not counted and is tried again on the next tick.
	 */
	public final void loadImagesStep() {

		try {
			// Batches that go through loadImage instead get null on failure and still advance, so
			// only direct Image.createImage calls can hold the loader on one step.
			if (loadStep == 0) {
				
				redPlaneImage = Image.createImage("/game/red-plane.png");
				consoleCityImage = Image.createImage("/game/consolecity.png");
				font3Image= Image.createImage("/game/font3.png");
				menuFont1Image= Image.createImage("/game/menuFont1.png");
				menuFont2Image= Image.createImage("/game/menuFont2.png");
				
				loadStep++;
			} else if (loadStep == 1) {
				pressJoystickImage= Image.createImage("/game/press joystick.png");
				
				loadStep++;
			} else if (loadStep == 2) {
				scrollCursorImage=Image.createImage("/scrollcursor.png");
				loadStep++;				
			} else if (loadStep == 3) {
				fanStrip=loadImage("/game/fanstrip.png");
				smallCityImage=loadImage("/game/smallcity.png");
				loadStep++;				
			}else if (loadStep == 4) {
				planeStrip=loadImage("/game/planestrip.png");
				blastImage=loadImage("/game/blast.png");
				loadStep++;
				
}else if (loadStep == 5) {
	section2Image= Image.createImage("/game/section2.png");
	section1Image= Image.createImage("/game/section1.png");
	loadStep++;
	
}else if (loadStep == 6 ) {
	section4Image= Image.createImage("/game/section4.png");
	section3Image= Image.createImage("/game/section3.png");
	loadStep++;
}
else if (loadStep == 7) {
	accomplishImage = Image.createImage("/game/accomplish.png");
	loadStep++;
}
			 else if (loadStep == 8) {
				menuImage = Image.createImage("/game/menu.png");				
				loadStep++;
			}
			 else if (loadStep == 9) {													
				 loadImage("/game/elements.png");
				 font1Image= Image.createImage("/game/font1.png");
				loadStep++;
			}
			 
			else if (loadStep == 10) {
				failedImage = Image.createImage("/game/failed.png");
				loadStep++;
			}else if (loadStep == 11) {
				loadVehicleImages();
				loadStep++;
			}

			else if (loadStep == 12) {
				// Step 12 loads nothing; the tick after batch 11 moves to the splash screen, and
				// loadStep stays at 12 so the bar shows full.
				screenState = 1;
			}
		} catch (Exception e) {
			System.out.println("PROBLEM IN LOADING IMAGES " + loadStep);
		}
	}

	/**
	 * Returns null instead of throwing when the image cannot be created, logging the current
	 * loadStep.
	 */
	public static Image loadImage(String name) {
		Image img = null;
		try {
			img = Image.createImage(name);
		} catch (Exception e) {
			System.out.println("Failed to load Image!!!! " + loadStep);
		}
		return img;
	}

	public final void loadSplash() {
		 splashImage = loadImage("/game/splash.png");
	}
	public static Image pressJoystickImage;
	/**
	 * Drops the splash reference when the splash screen is left; keyPressed changes screenState
	 * away from 1 in the same step, so paint no longer draws it.
	 */
	public static void releaseSplash() {
		splashImage = null;
	}

	/**
	 * Each image here goes through loadImage, so a missing one becomes null without stopping the
	 * others.
	 */
	public final void loadVehicleImages() {
		vehiclesImage = loadImage("/game/vehicles.png");
		
		fountainImage = loadImage("/game/fountain.png");
		planeBoomImage=loadImage("/game/planeboom.png");
		planeBlastImage=loadImage("/game/planeblast.png");
		bulletsImage=loadImage("/game/bullets.png");
		missileLauncherImage=loadImage("/game/missilelauncher.png");
		lockImage=loadImage("/game/lock.png");

	}
	
	/**
	 * The platform calls this when the canvas leaves the screen; music stops, and a flight still
	 * in progress is moved to the paused menu with the cursor on the first item, while result
	 * screens stay as they are.
	 */
	public void hideNotify(){
		SoundManager.stopMusic();
		if (screenState == 3 && !GameLevel.gameOver && !GameLevel.levelDone  ) {
		paused=true;
	menuCursor=0;
		screenState=9;
		}
		repaint();
		}
	/**
	 * Maps heading to a transform: 0 to 2 none, 3 to 5 TRANS_ROT90, 6 TRANS_MIRROR_ROT180, 7 and 8
	 * TRANS_ROT180, 9 to 11 TRANS_ROT270; for example heading 4 draws the region rotated 90
	 * degrees with its top-left corner at x, y.
	 */
	public static void drawStageSprite(Graphics g, int x, int y, Image image, int xoff , int yoff ,int width, int height) {
	      int trans=0;
			// The clip is widened to the full screen before drawing, so any clip the caller set
			// does not limit this sprite.
			g.setClip(0, 0, screenWidth, screenHeight);
			if (heading == 3)
				trans = Sprite.TRANS_ROT90;
			else if (heading == 4)
				trans = Sprite.TRANS_ROT90;
			else if (heading == 5)
				trans = Sprite.TRANS_ROT90;
			else if (heading == 6)
				trans = Sprite.TRANS_MIRROR_ROT180;
			else if (heading == 7)
				trans = Sprite.TRANS_ROT180;
			else if(heading == 8)
				trans = Sprite.TRANS_ROT180;
			else if(heading == 9)
				trans = Sprite.TRANS_ROT270;
			if (heading == 10)
				trans = Sprite.TRANS_ROT270;
			if (heading == 11)
				trans = Sprite.TRANS_ROT270;
			
		    
			g.drawRegion(image,xoff, yoff,width,height ,trans, x, y, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, screenWidth, screenHeight);
	
			
		
	  }
	/**
	 * Same heading-to-transform mapping as drawStageSprite, but the caller's clip is kept while
	 * drawing and only reset to full screen afterwards.
	 */
	public static void drawStageSpriteClipped(Graphics g, int x, int y, Image image, int xoff , int yoff ,int width, int height) {
	
			int trans=0;
	        if (heading == 3)   
			trans = Sprite.TRANS_ROT90;
		else if (heading == 4)
			trans = Sprite.TRANS_ROT90;
		else if (heading == 5)
			trans = Sprite.TRANS_ROT90;
		else if (heading == 6)
			trans = Sprite.TRANS_MIRROR_ROT180;
		else if (heading == 7)
			trans = Sprite.TRANS_ROT180;
		else if(heading == 8)
			trans = Sprite.TRANS_ROT180;
		else if(heading == 9)
			trans = Sprite.TRANS_ROT270;
		if (heading == 10)
			trans = Sprite.TRANS_ROT270;
		if (heading == 11)
			trans = Sprite.TRANS_ROT270;

			g.drawRegion(image,xoff, yoff,width,height ,trans, x, y, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, screenWidth, screenHeight);


	
	}
	 

	/**
	 * Clears the screen black, then chooses what to draw by screenState; flight returns right
	 * after drawMission, so none of the menu branches run in that state.
	 */
	public void paint(Graphics g) {
		 g.setColor(0,0,0);
		    g.fillRect(0, 0, 240, 320);
		    g.setFont(font); 
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, screenWidth, screenHeight);

		if(screenState==3) {
    		drawMission(g);
			return;
    		}
	else	if (screenState == 0) {
			
			try {
				// Loading screen: white background, the logo centred, and a bar of outlined cells
				// that fill as loadStep rises.
				g.setColor(0x00ffffff);
				g.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(logoImage,screenWidth/2,screenHeight>>1,Graphics.VCENTER | Graphics.HCENTER);
				g.setColor(0x003C84BE);
				// The translate shifts the whole bar 30 px right and is undone below, so the text
				// after it uses untranslated positions.
				g.translate(30,0);
				// i runs 0, 12, ..., 132, giving twelve outlined cells of 10x8; the next loop
				// fills loadStep of them, so at loadStep 12 every cell is filled.
				for(int i=0;i<17*8;i+=12)
				g.drawRect(18+i,screenHeight-36,10,8);
				for(int i=0;i<(loadStep*12);i+=12)
					g.fillRect(18+i,screenHeight-36,10,8);
				g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				g.setColor(0x00FF9900);
				// With the 30 px shift this frame spans x 45 to 193, around all twelve cells.
				g.drawRect(15,screenHeight-38,148,12);
					g.translate(-30,0);
			      g.setColor(0x00000000);
			      g.drawString(" www.gamestudio.example",screenWidth/2,screenHeight-23,Graphics.TOP | Graphics.HCENTER);
		     
				
			}
			catch(Exception  e){
				System.out.println("exception in  drawloader...");
			}

		

		} else if (screenState == 1) {

			g.setColor(0,0,0);
		    g.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(splashImage, 0, 0,
					Graphics.TOP | Graphics.LEFT);		
			// Centred as if the caption were fourteen characters 7 px wide: 120 minus 49 gives x
			// 71.
			g.drawImage(pressJoystickImage,
					(screenWidth>>1)-(("Press joystick".length()*7)>>1),screenHeight-12,Graphics.TOP |Graphics.LEFT);
			    if(soundOff==0){
				if( !introShown){
						   SoundManager.playIntroMusic();	
					introShown=true;
				 }
			    }
		}
		else	if (screenState == 2 || screenState == 9) {
			drawMainMenu(g);
			
		    }// ends of state 2

		else	if (screenState == 4) {

			drawHiScores(g);
	    }
	else	if (screenState == 5) {

		drawOptionsMenu(g);
    }
else	if (screenState == 6) {
drawHelpScreen(g);

    }
		else	if (screenState == 66) {
			drawSynopsisScreen(g);

	     }
	 else	if (screenState == 7) {
		 drawCreditsScreen(g);
	 }
		 
else	if (screenState == 25) {
	drawStoryPage(g);
}
else	if (screenState == 100) {
	drawNameEntry(g);
}
else	if (screenState == 101) {
	// Exit prompt; in keyPressed state 101, key -6 quits the MIDlet and key -7 returns to the main
	// menu.
	g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	drawText("Do You Want to Exit", 120,screenHeight/2, g,1,0);
	 g.drawImage(yesImage,6 ,screenHeight-15,Graphics.TOP |Graphics.LEFT);
	 g.drawImage(noImage,screenWidth-32 ,screenHeight-15,Graphics.TOP |Graphics.LEFT);
}
}//end of paint()
	/**
	 * Draws text from fontImage in 8x8 cells: for each character the clip is set to one cell and
	 * the whole strip is drawn shifted left by the glyph's offset, so only that glyph shows.
	 */
	public static void drawText(String text,int x,int y,Graphics g,int alignment,int alpha){
		    int size=8;
		    int length=text.length();
		    char c;
		    int xoff,yoff;
		    xoff=yoff=0;
		    int simV=8;
		    // alpha 1 draws from the top row of the strip; any other value raises the strip 8 px
		    // so the second row shows.
		    if(alpha==1)
		    	simV=0;
		    else if(alpha==0)
		  	  simV=8;
		    
		            switch(alignment){
		          case 1:
		      		// Alignment 1 centres on x and lifts the text 4 px; for a 19-character prompt
		      		// at x 120, x becomes 120 - 76 - 10 = 34.
		      		x=x-((length*size)>>1)-10;
		      		y=y-4;
		      		break;		            	
		           default:
		        	   break;
		            }
		    // Characters are upper-cased first; a character with no branch below draws nothing and
		    // does not move x.
		    for(int i=0;i<length;i++){
		    c=text.charAt(i);
		    c=Character.toUpperCase(c);
		    // Digits sit after the 26 letters: '3' uses offset 208 + 3*8 = 232.
		    if(c>='0' && c<='9'){
		    	 xoff=208+((c-48)*8);
		    	 yoff=0;
			    	
			    	 g.setClip(x,y,8,8);
					    g.drawImage(fontImage,x-xoff,y-yoff-simV,Graphics.TOP | Graphics.LEFT);

		    	 // Letters, digits, space, '/' and '@' advance 9 px; the other symbols advance 8
		    	 // px.
		    	 x+=size+1;
		    	 continue;
		     }
		     // Letters start at offset 0, so 'C' uses offset 16.
		     if(c>='A' && c<='Z'){
		    	
		    	 xoff=(c-65)*size;
		    	 yoff=0;
		    	
		    	 g.setClip(x,y,8,8);
		    	
		    	  g.drawImage(fontImage,x-xoff,y-yoff-simV, Graphics.TOP | Graphics.LEFT);
		    	

		    	  x+=size+1;
		    	  continue;
		     }
		     
		     if(c==' '){
		    	 x+=size+1;
		    	 continue;

		     }
		     if(c==','){
			    	  g.setClip(x, y, 8, 8);
			    	  g.drawImage(fontImage, x-304, y-yoff-simV, Graphics.TOP | Graphics.LEFT);
				    	  
                x+=size;
		        continue;
		     }
		     if(c==':'){
			    	  g.setClip(x, y, 8, 8);
			    	  g.drawImage(fontImage, x-296, y-yoff-simV, Graphics.TOP | Graphics.LEFT);
                x+=size;
		        continue;
		     }
		     if(c=='?'){
			    	  g.setClip(x, y, 8, 8);
			    	  g.drawImage(fontImage, x-368, y-yoff-simV , Graphics.TOP | Graphics.LEFT);
                x+=size;
		        continue;
		     }
		     if(c=='/'){
			    	  g.setClip(x, y, 8, 8);
			    	  g.drawImage(fontImage, x-360,y-yoff-simV, Graphics.TOP | Graphics.LEFT);
		          x+=size+1;
				        continue;

		     }
		     if(c=='.'){
		        	  g.setClip(x, y, 8, 8);
		        	  g.drawImage(fontImage, x-312,y-yoff-simV, Graphics.TOP | Graphics.LEFT);
			        x+=size;
				        	continue;
		    }
		     if(c=='&'){
				    	  g.setClip(x, y, 8, 8);
				    	  g.drawImage(fontImage, x-344,y-yoff-simV, Graphics.TOP | Graphics.LEFT);

				                x+=size;
						        continue;
		     }
		     if(c=='!'){
				    	  g.setClip(x, y, 8, 8);
				    	  g.drawImage(font1Image, x-352,y-yoff-simV, Graphics.TOP | Graphics.LEFT);
				    	 
				    	  
				                x+=size;
						        continue;
		     }
		     if(c=='-'){
				    	  g.setClip(x, y, 8, 8);
				    	  g.drawImage(fontImage, x-400,y-yoff-simV, Graphics.TOP | Graphics.LEFT);
				                x+=size;
						        continue;
		     }
		     if(c=='@'){
				    	  g.setClip(x, y, 8, 8);
				    	   g.drawImage(fontImage, x-320, y-yoff-simV, Graphics.TOP | Graphics.LEFT);
				                x+=size+1;
						        continue;
		   } 
		     if(c=='©'){
		    	  g.setClip(x, y, 8, 8);
		    	  g.drawImage(fontImage, x-288,y-yoff-simV, Graphics.TOP | Graphics.LEFT);
		                x+=size;
				        continue;
		} 
		     // The apostrophe is drawn 5 px higher, with a 6 px wide clip.
		     if(c=='\''){ 
		    	  g.setClip(x, y-5, 6, 8);
		    	  g.drawImage(fontImage, x-303,y-5-simV, Graphics.TOP | Graphics.LEFT);
		    	  x+=size;
			     continue;
	
		     } 
		     if(c=='"'){
		    	  g.setClip(x, y, 8, 8);
		    	  g.drawImage(fontImage, x-391,y-yoff-simV, Graphics.TOP | Graphics.LEFT);
		    	  x+=size;
			                continue;
		} 
		     if(c=='*'){
		    	  g.setClip(x, y, 8, 8);
		    	  g.drawImage(fontImage, x-328, y-yoff-simV, Graphics.TOP | Graphics.LEFT);
		    	  x+=size;
		                continue;
		     }
		     if(c=='#'){
		    	  g.setClip(x, y, 8, 8);
		    	  g.drawImage(fontImage, x-336, y-yoff-simV, Graphics.TOP | Graphics.LEFT);
		    	  x+=size;
			                continue;
			    	  
		     }
		     if(c=='!'){
		    	  g.setClip(x, y, 8, 8);
		    	  g.drawImage(fontImage, x-352, y-yoff-simV, Graphics.TOP | Graphics.LEFT);
		    	  x+=size;
		            continue;
		}
		     if(c=='('){
		    	  g.setClip(x, y, 8, 8);
		    	  g.drawImage(fontImage, x-376,y-yoff-simV, Graphics.TOP | Graphics.LEFT);
		    	  x+=size;
			               continue;
		}
		     if(c==')'){
		    	  g.setClip(x, y, 8, 8);
		    	  g.drawImage(fontImage, x-384, y-yoff-simV, Graphics.TOP | Graphics.LEFT);
		    	  x+=size;
		            continue;
		}
		     if(c=='+'){
		    	  g.setClip(x, y, 8, 8);
		    	  g.drawImage(fontImage, x-392,y-yoff-simV, Graphics.TOP | Graphics.LEFT);
		    	  x+=size;
		            continue;
		} 
		    
		    }
		    // Restores the full-screen clip, since each glyph left it narrowed to one cell.
		    g.setClip(0,0,screenWidth,screenHeight);
		}
	/**
	 * Draws text from font3Image in 7 px cells; character i always goes at x + i*7 whatever its
	 * glyph, so "12" puts '1' at x with offset 189 and '2' at x + 7 with offset 196.
	 */
	public static void drawBigText(String text,int x,int y,Graphics g){
		   int size=7;
		   char k;
		   // Upper-casing first lets the letter cases handle lowercase input too.
		   text=text.toUpperCase();
		   int length=text.length();
		   int xoff=0;
		   int yoff=0;
		   byte offset=0;
		    for(int i=0;i<length;i++){
		    	k=text.charAt(i);
		   switch(k){
		   case '0':
			   xoff=182;
				yoff=0;
			   break;
		     case '1':
		    	 xoff=189;
		    	 yoff=0;
		    	 break;
		     case '2':
		    	 xoff=196;
		    	 yoff=0;
		    	 break;
		     case '3':
		    	 xoff=203;
		    	 yoff=0;
		    	 break;
		     case '4':
		    	 xoff=210;
		    	 yoff=0;
		    	 break;
		     case '5':
		    	 xoff=217;
		    	 yoff=0;
		    	 break;
		     case '6':
		    	 xoff=224;
		    	 yoff=0;
		    	 break;
		     case '7':
		    	 xoff=231;
		    	 yoff=0;
		    	 break;
		     case '8':
		    	 xoff=238;
		    	 yoff=0;
		    	 break;
		     case '9':
		    	 xoff=245;
		    	 yoff=0;
		    	 break;
		     case '/':
		    	 xoff=322;
		    	 yoff=0;
		    	 break;
		     case '@':
		    	 xoff=371;
		    	 yoff=0;
		    	 break;
		     case '©':
		    	 xoff=364;
		    	 yoff=0;
		    	 break;
		     case '(':
		     case '[':
		     case '<':
		     case '{':
		    	 xoff=280;
		    	 yoff=0;
		    	 break;
		     case ')':
		     case ']':	 
		     case '>':
		     case '}':	
		    	 xoff=287;
		    	 yoff=0;
		    	 break;
		     case '%':
		    	 xoff=273;
		    	 yoff=0;
		    	 break;
		     case '?':
		    	 xoff=252;
		    	 yoff=0;
		    	 break;
		     case '-':
		    	 xoff=301;
		    	 yoff=0;
		    	 break;
		     case '=':
		    	 xoff=308;
		    	 yoff=0;
		    	 break;
		     // Apostrophe and double quote share one glyph.
		     case 39:
		     case 34:
		    	 xoff=343;
		    	 yoff=0;
		    	 break;	
		     // '*' and '#' also lower their own glyph by 5 or 2 px through offset, which is
		     // cleared again after each character.
		     case '*':
		    	 xoff=378;
		    	 yoff=0;
		    	 offset=5;
		    	 break;	
		     case '#':
		    	 xoff=395;
		    	 yoff=0;
		    	 offset=2;
		    	 break;	 
		     case ',':
		    	 xoff=385;
		    	 yoff=0;
		    	 break;	
		     case ':':
		    	 xoff=329;
		    	 yoff=0;
		    	 break;	
		     case ';':
		    	 xoff=336;
		    	 yoff=0;
		    	 break;	
		     case '+':
		    	 xoff=294;
		    	 yoff=0;
		    	 break;	
		     case '!':
		    	 xoff=266;
		    	 yoff=0;
		    	 break;	
		     case '&':
		    	 xoff=259;
		    	 yoff=0;
		    	 break;	
		     case '.':
		    	 xoff=402;
		    	 yoff=0;
		    	 break;	
		     case 'A':
		     case 'B':	
		     case 'C':	
		     case 'D': 
		     case 'E':	
		     case 'F':	
		     case 'G':	
		     case 'H':	
		     case 'I':	
		     case 'J':	
		     case 'K':	
		     case 'L':	
		     case 'M':	
		     case 'N':	
		     case 'O':	
		     case 'P': 
		     case 'Q': 
		     case 'R': 
		     case 'S': 
		     case 'T': 
		     case 'U': 
		     case 'V': 
		     case 'W': 
		     case 'X':  
		     case 'Y':	
		     case 'Z':
		    	 xoff=(k-65)*size;
		    	 yoff=0;
		    	
		    	 break;
		    	 
		     // Space takes its cell from offset 105 in a row 28 px down the strip.
		     case ' ':
		    	 xoff=105;
		    	 yoff=28;
		    	 break;	  
		     default:
		    	 // unknown characters reuse the previous glyph offsets
		    	 break;
		     
		   }//end of switch
		   // '@' and '©' get a wider 8x9 clip starting 1 or 2 px to the left; every other
		   // character is clipped to 7x7.
		   if(k=='@'){
		    g.setClip(x+(i*size)-1, y+offset, 8, 9);
		   }
		   else if(k=='©'){
			    g.setClip(x+(i*size)-2, y+offset, 8, 9);
		   }
		   else{
			    g.setClip(x+(i*size), y+offset, size,size);
		   }
		    // An empty string skips the loop and only resets the clip, which is how the result
		    // screens draw a blank blink frame.
		    g.drawImage(font3Image,x+(i*size)-xoff,y-yoff+offset,Graphics.TOP | Graphics.LEFT);
		    offset=0;
		    
		    }
		    g.setClip(0,0,screenWidth,screenHeight);
		 	
		   }
	/**
	 * Draws text in 11x10 cells; letters come from the top row at (k-65)*11, digits and symbols
	 * from the row 10 px down, so "GO" takes offsets 66 and 154 with 'O' at x + 11.
	 */
	public static void drawMenuText(String text,int x,int y,int alignment,Graphics g){
	
		   char k;
		   // A character outside the switch keeps the previous character's offsets and so repeats
		   // its glyph.
		   text=text.toUpperCase();
		   int length=text.length();
		   int xoff=0;
		   int yoff=0;

		    for(int i=0;i<length;i++){
		    	k=text.charAt(i);
		   switch(k){
		   case '0':
		   case '1':
		   case '2':
		   case '3':
		   case '4':
		   case '5':
		   case '6':
		   case '7':
		   case '8':
		   case '9':
			   xoff=(k-48)*11;
			   yoff=10;
			   break;
		    
		     case '/':
		    	 xoff=100;
		    	 yoff=10;
		    	 break;
		   case ':':
		    	 xoff=110;
		    	 yoff=10;
		    	
		    	 break;
		     case ' ':
		    	 xoff=220;
		    	 yoff=10;
		    	 break;
		     case '`':
		    	 xoff=123;
		    	 yoff=10;
		    	 break;
		     case '?':
		    	 xoff=112;
		    	 yoff=10;
		    	 break;
		     case '!':
		    	 xoff=126;
		    	 yoff=10;
		    	 break;
		     case 'A':
		     case 'B':
		     case 'C':
		     case 'D':
		     case 'E':
		     case 'F':
		     case 'G':
		     case 'H':
		     case 'I':
		     case 'J':
		     case 'K':
		     case 'L':
		     case 'M':
		     case 'N':
		     case 'O':
		     case 'P':
		     case 'Q':
		     case 'R':
		     case 'S':
		     case 'T':
		     case 'U':
		     case 'V':
		     case 'W':
		     case 'X':
		     case 'Y':
		     case 'Z':
		    	 xoff=(k-65)*11;
		    	 yoff=0;
		    	
		    	 break;
		    	 default:
		    		 break;
		     
		   }//end of switch
		   // Narrower clips for ':', '!', '`' (3 px), '?' (7 px) and '/' (10 px) keep parts of
		   // neighbouring glyphs from showing, though every character still advances 11 px.
		   if((text.charAt(i) ==':') || (text.charAt(i) =='!') ||(text.charAt(i)=='`'))
		    g.setClip(x+(i*11)-0, y,3,10);
		   else if(text.charAt(i) =='?')
			    g.setClip(x+(i*11)-0, y,7,10);
		   else if(text.charAt(i) =='/')
			    g.setClip(x+(i*11)-0, y,10,10);
		   else
		    g.setClip(x+(i*11)-0, y,11,10);
		   // Alignment selects the strip: 1 font3Image, 2 menuFont1Image, which the menus use for
		   // the selected item, 3 menuFont2Image; any other value draws nothing.
		   if(alignment==1)
		    g.drawImage(font3Image,x+(i*11)-xoff-0,y-yoff,Graphics.TOP | Graphics.LEFT);
		   else
			   if(alignment==2)
				    g.drawImage(menuFont1Image,x+(i*11)-xoff-0,y-yoff,Graphics.TOP | Graphics.LEFT); 
			   else
				   if(alignment==3)
					    g.drawImage(menuFont2Image,x+(i*11)-xoff-0,y-yoff,Graphics.TOP | Graphics.LEFT);
				   

		   }   
		    
		    g.setClip(0,0,screenWidth,screenHeight);
	}
	/**
	 * Shared backdrop for the menus and pages: the full menu image, plus the small city image
	 * centred near the top.
	 */
	public static void drawBackground(Graphics g){
		   g.drawImage(menuImage,0,0,Graphics.TOP | Graphics.LEFT); 
		   g.drawImage(smallCityImage,screenWidth>>1 , 27,  Graphics.TOP | Graphics.HCENTER);
	}	
	
	 
	   /**
	    * Shows up to linesPerPage lines of storyLines starting at pageIndex*10; storyLines has to
	    * be set before state 25 is entered, which the menu actions do.
	    */
	   public final void drawStoryPage(Graphics g) {
			drawBackground(g);
	          int spacing; 
	    	  int size=15;
	    	  int index;
	    	  int y1=56;
	    	  textY = y1;
	    	  lineHeight = size;
	    	  // The last page is clamped to the array length, so a short final page draws only
	    	  // what is left.
	    	  int end=((pageIndex * linesPerPage) + linesPerPage < storyLines.length)?  (pageIndex * linesPerPage + linesPerPage): storyLines.length;
	    	  for( spacing=0 , index=(pageIndex * linesPerPage); index < end; index++) {
	    		 if(storyLines[index] != null) {
	    		    // Rows are laid out on a 176-high grid and scaled by 240/176; the first row at
	    		    // 56 lands at y 76 after integer division.
	    		    drawText(storyLines[index],125,((y1+(spacing*size))*240)/176,g,1,0);

	    		    spacing++;

	    	  }
	    	  } 
	    	   g.drawImage(skipImage,4 ,  screenHeight-15, Graphics.TOP | Graphics.LEFT);
	    	   g.drawImage(nextImage,screenWidth-36,screenHeight-15,Graphics.TOP | Graphics.LEFT);
	      }
	  
		/**
		 * Name-entry frame counter: the text cursor shows while it is under 15 and the count
		 * starts again after reaching 30.
		 */
		public byte cursorBlink = 0;

	 	   /**
	 	    * Not paused, items start at index 1 and sit 58 px apart; paused, they start at index 0
	 	    * and sit 42 px apart, so menuCursor counts from the first item shown and item i is
	 	    * selected when i - j equals it.
	 	    */
	 	   private void drawMainMenu(Graphics g) {
		        drawBackground(g);
			    int titleWidth = font.stringWidth(MenuText.menuItems[2]);
			    int itemDiff=42;
			    int startingHeight = 0;
			      if(paused){
				  startingHeight = (screenHeight / MenuText.menuItems.length) -font.getHeight();
				  itemDiff = 42;
				  }
				  else{
					  startingHeight = (screenHeight / MenuText.menuItems.length) -font.getHeight();
					  itemDiff = 58;
				  }
				  startingHeight += itemDiff;

				  byte j=0;
			      if(paused)
                   j=0;
			      else
				  j=1;
				  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_MEDIUM));

			        //Draw main menu items
			        for ( int i = j; i < MenuText.menuItems.length; i++,startingHeight += 17) {
			          
			            g.setColor(0x00FFFFFF);
			            if (i-j == menuCursor) {
			                g.setColor(0x00000000);
			               // Each item is centred from its length at 11 px per character and drawn
			               // from the highlight strip when selected, otherwise from the plain
			               // strip.
			               drawMenuText(MenuText.menuItems[i],(screenWidth>>1)-((MenuText.menuItems[i].length()*11)>>1),(startingHeight*240)/176,2,g);

			            } else {
				             drawMenuText(MenuText.menuItems[i],(screenWidth>>1)-((MenuText.menuItems[i].length()*11)>>1),(startingHeight*240)/176,3,g);

			            }

		      }
			    g.drawImage(selectImage,4 ,  screenHeight-15  , Graphics.TOP |Graphics.LEFT);

			}//end of drawMainMenu
		 /**
		  * Finds the first rank, best first, that finalScore reaches, records score and rank in
		  * GameMidlet, saves the entries below it one rank lower and returns 1; it returns 0 for a
		  * zero score or one below all five.
		  */
		 public final int checkHiScore(){
			  for(int i=0;i<5;++i){
				  // Ties go above the stored score; with scores 500, 400, 300, 200, 100 a score of
				  // 350 stops at i = 2.
				  if(finalScore>=hiScores[i] && finalScore!=0){
					 GameMidlet.hiScore=finalScore;
					 GameMidlet.hiPos=i;
					 // Runs from the bottom up so each entry is saved before the one above is
					 // moved; in the 350 example rank 4 gets 200 and rank 3 gets 300, and the
					 // lowest entry drops out.
					 for(int j=4;j>i;--j){
						 ResourceLoader.rank=j; 
						 resLoader.saveHiScore(hiScoreLevels[j-1], hiScores[j-1], ResourceLoader.rank ,hiScoreNames[j-1]);//store in persistence
						
					  }
				      return 1;
				    } 
			    }
			    return 0;
			  }
		
			/**
			 * Two columns on a 20 px row pitch scaled by 240/176: names centred at x 57, scores
			 * centred at x 205.
			 */
			private void drawHiScores(Graphics g) {
			    drawBackground(g);
				int x = 20;
				int y = 75;
			
				
				g.setColor(0x00FFFFFF);
				
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_MEDIUM));
				drawMenuText("Name",x,y,2,g);
				drawMenuText("Score",screenWidth - 75,y,2,g);
				
				for(int i = 0; i < 5; i ++) {
					// String concatenation turns a null name into the text null, which drawText
					// then shows in capitals.
					drawText("" + hiScoreNames[i], 57, ((y+(i*20)) * 240) / 176, g, 1, 0);
					drawText("" + hiScores[i], screenWidth - 65 + 30, ((y+(i*20)) * 240) / 176, g,1,0);
				
				}
				 
			    g.drawImage(backImage,4 ,  screenHeight-15, Graphics.TOP | Graphics.LEFT);
			}

	/**
	 * Wrapped story text built by MenuText.wrapText when a story starts, and set to null when help
	 * or credits are left.
	 */
	private static String[] storyLines;
	public byte synopsisScroll = 0;
	
	private void drawSynopsisScreen(Graphics g) {
	    drawBackground(g);
        g.setColor(0x00FFFFFF);
	
		g.setColor(0x00FFFFFF);
		
		g.setColor(250,226,86);
	
		g.setColor(0x00ffffff);
		
		
		 int y=60;
	  g.setClip(0,56,screenWidth,125);
		 for(int i=0;i<storyLines.length;i++){
			 if(storyLines[i]!=null) {
			
				 drawBigText(storyLines[i],(screenWidth>>1)-((storyLines[i].length()*7)>>1),((y+(synopsisScroll*14))*240)/176,g);
              y=y+14;

	   }}
		 g.drawString("SYNOPSIS",screenWidth/2,2,Graphics.TOP | Graphics.HCENTER);
		 g.drawString("Press any key",screenWidth/2,screenHeight-10,Graphics.TOP | Graphics.HCENTER);
	}
	/**
	 * Page size for both the help and story pages.
	 */
	public byte linesPerPage =10;
	/**
	 * Help page index, kept between 0 and the last page by keyPressed state 6.
	 */
	public static byte helpPage = 0;
	/**
	 * Story page index; pressing key -7 on page 2 starts the flight, so only pages 0 to 2 are
	 * shown.
	 */
	public int pageIndex = 0;
	/**
	 * Shared by the main, paused and options menus; most screen changes reset it to 0 so a new
	 * menu opens on its first item.
	 */
	public byte menuCursor = 0;
	public int lineHeight,textY;
	/**
	 * Pages through helpLines ten at a time, like drawStoryPage but centred at x 115, then draws
	 * the paging marks from scrollCursorImage.
	 */
	private void drawHelpScreen(Graphics g) {
		 	drawBackground(g);
	        int spacing; 
	    	  int size=15;
	    	  int index;
	    	  int y1=56;
	    	  int linesPerPage=this.linesPerPage;
	    	  textY = y1;
	    	  lineHeight = size;
	    	  // With 50 lines, page 4 covers indices 40..49 and end equals the array length.
	    	  int end=((helpPage * linesPerPage) + linesPerPage < helpLines.length)?  (helpPage * linesPerPage + linesPerPage): helpLines.length;
	    	  for( spacing=0 , index=(helpPage * linesPerPage); index < end; index++) {
	    		 if(helpLines[index] != null) {
		    		    drawText(helpLines[index],115,((y1+(spacing*size))*240)/176,g,1,0);

	    		    spacing++;

	    	  }
	    	  } 
			    g.drawImage(backImage,4 ,  screenHeight-15, Graphics.TOP | Graphics.LEFT);
			    // scrollCursorImage is shown in 7x4 pieces: page 0 shows only its left 7 px at x
			    // 117, page 4 only its right 7 px at x 113, and middle pages show both halves side
			    // by side.
			    if(helpPage==0){
			    	 g.setClip(screenWidth/2+4-7,screenHeight-14,7,4);
				    	g.drawImage(scrollCursorImage, screenWidth/2+4-7,  screenHeight-14, Graphics.TOP | Graphics.LEFT);

			    }
			    
			    else if(helpPage==4 ){
			    	 g.setClip(screenWidth/2-7,screenHeight-14,7,4);
				    	g.drawImage(scrollCursorImage, screenWidth/2-7-7,  screenHeight-14, Graphics.TOP | Graphics.LEFT);
			    }
			    else{
			    	g.setClip(screenWidth/2-7,screenHeight-14,7,4);
			    	g.drawImage(scrollCursorImage, screenWidth/2-7,  screenHeight-14, Graphics.TOP | Graphics.LEFT);
			    	 g.setClip(screenWidth/2+4,screenHeight-14,7,4);
				    	g.drawImage(scrollCursorImage, screenWidth/2+4-7,  screenHeight-14, Graphics.TOP | Graphics.LEFT);
				    	 


			    }
	}
	
	/**
	 * Credits go down in 14 px steps from y 65 on the 176-high grid scaled to 240; the clip leaves
	 * out the top 12 px.
	 */
	private void drawCreditsScreen(Graphics g) {
		drawBackground(g);
			int y = 65;
			
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			g.setColor(0x00FFFFFF);
			    g.setClip(0,12,screenWidth,screenHeight-20);
            for(int i=0;i<creditLines.length;i++){
           
            	if(creditLines[i]!=null){
            	    drawText(creditLines[i],115,(y*240)/176,g,1,0);
            	    y+=14;
            	}
            }
            g.drawImage(backImage,4 ,  screenHeight-15, Graphics.TOP | Graphics.LEFT);
            
			  }
	
	/**
	 * Lists MenuText.optionItems 17 px apart, with the sound On or Off label beside the first row;
	 * the row under menuCursor uses the highlight strip.
	 */
	private void drawOptionsMenu(Graphics g) {
		   drawBackground(g);
	        g.setColor(0x00FFFFFF);
	        
	        g.setColor(0x00000000);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_MEDIUM));
			g.setColor(249,204,145);
	
			// The left edge is worked out from the system-font width of a main-menu item, so every
			// option row starts at the same x.
			int optionWidth = (4+(screenWidth>>1) - font.stringWidth(MenuText.menuItems[2])/2)-25;
			
		 
		
			int startingHeight = (screenHeight / MenuText.menuItems.length) -font.getHeight()+60;
			int optOnOff = startingHeight;
			int currentHeight = startingHeight;
			String onOff="";
			// soundOff 0 shows " On"; the leading space is drawn as a blank cell by drawMenuText.
			if(soundOff==0){
				 onOff=" On";
			}
			else{
				 onOff=" Off";

			}
			for ( int i = 0; i < MenuText.optionItems.length; i++,currentHeight += 17) {
			
				
				// The label is drawn with the highlight strip only when the cursor is on row 0, so
				// it lights up together with the first option.
				if (i == menuCursor) {
				    drawMenuText(MenuText.optionItems[i],optionWidth,(currentHeight*240)/176,2,g);
		            	   
					if(menuCursor==0){
						
						   drawMenuText(onOff,optionWidth+46,(optOnOff*240)/176,2,g);
					}

				} else {
					drawMenuText(MenuText.optionItems[i],optionWidth,(currentHeight*240)/176,3,g);
					if(menuCursor!=0){
							drawMenuText(onOff,optionWidth+46,(optOnOff*240)/176,3,g);
					}
					
					
				}
				
			}
			 g.drawImage(selectImage,4 ,  screenHeight-15, Graphics.TOP | Graphics.LEFT); 
	}
          /**
           * Alternates the warning fill each frame: an even value gives black and sets it to 1, an
           * odd value gives red and makes it even again.
           */
          public int blinkFrame=0;       
   /**
    * Draws a 150x30 box centred at the top, at y 18, with a white border, blinking between black
    * and red, with the warning text over it.
    */
   public final void drawLowFuelWarning(Graphics g) {
       
	      if(blinkFrame % 2 == 0) {
	    	  g.setColor(0x00000000);
	      blinkFrame = 1;
	  	
	      }
	      else {
	    	  g.setColor(0x00ff0000);
	      blinkFrame++;
	      }
	      g.fillRect(screenWidth / 2 - 75, 18, 150, 30);
	    
	      g.setColor(0x00ffffff);
	      g.drawRect(screenWidth / 2 - 75, 18, 150, 30);
	      drawBigText("Running Out Of Fuel!",(screenWidth / 2) - 70,33,g);
          
	    }
	/**
	 * Draws the bottom console from y 280: the damage indicator, a fuel gauge, the tank count at x
	 * 174 and the bomb count at x 221.
	 */
	private void drawHud(Graphics g){
	
		g.drawImage(consoleCityImage,0,280, Graphics.TOP | Graphics.LEFT);
		   //draw plane indicator	
	    g.setClip(3, 283,44-  BombStage.planeHealth*4-4, 37);

	// The clip set just above shows 44 - planeHealth*4 - 4 px of the red plane, so planeHealth 0
	// shows 40 px and planeHealth 5 shows 20 px; higher health shows less of it.
	g.drawImage(redPlaneImage, 3, 283, Graphics.TOP | Graphics.LEFT);
		   
	   g.setClip(0, 0, screenWidth, screenHeight);
	  
		g.setColor(221,195,23);
	    // draw fuel gauge
	    for(int i = 0; i < ((BombStage.fuel / 60) - 1); i ++) {
	    	// One 2 px bar every 3 px, fuel/60 - 1 bars in all: fuel 600 gives 9 bars, and fuel
	    	// under 120 gives none.
	    	g.fillRect(85 + (i * 3), screenHeight-14, 2, 8);

	    }

	    	 // The low-fuel box appears at fuel 100 or less, but not while GameLevel.crashWarning
	    	 // is set.
	    	 if(BombStage.fuel <= 100 && GameLevel.crashWarning == false) {
	    	    		drawLowFuelWarning(g);
	    	}
	 	    	
		   drawBigText(GameLevel.tanksLeft+"",(screenWidth -66),(screenHeight-13),g);
		   //draw bombs count
		   drawBigText(""+BombStage.bombsLeft,(screenWidth-19),(screenHeight-13),g);		   
	    g.setClip(0, 0, screenWidth, screenHeight);
	}
	/**
	 * Counts frames 0 to 12 for the blinking prompt; the prompt image shows for counts 0 to 5.
	 */
	public int blinkCounter=0 ;
	/**
	 * Set to 1 after the first result frame so the result music and the clearing of cars and
	 * enemies happen once; while it is 1 those steps are skipped.
	 */
	public static byte resultShown=0;
	/**
	 * Checks in order: game over, level done, radar, and only otherwise updates and draws the
	 * world with the HUD, so the world does not advance while a result or the radar is on screen.
	 */
	private void drawMission(Graphics g) {
		
		// The game-over screen has three score cases; if none of them matches, no score is drawn
		// and finalScore keeps its earlier value.
		if(GameLevel.gameOver) {
			g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		 int scoreOff = 40;
         g.drawImage(smallCityImage,screenWidth>>1 , 2,  Graphics.TOP | Graphics.HCENTER);
         g.drawImage(failedImage, screenWidth>>1 , 40,  Graphics.TOP | Graphics.HCENTER);
         // Out of ammunition scores health*10 + (fuel%100)*10 + 10 per tank destroyed - 5 per car
         // destroyed; health 3, fuel 250, 4 tanks and 2 cars give 30 + 500 + 40 - 10 = 560.
         if(GameLevel.gameState.outOfBullets && GameLevel.gameState.gameOver){
        	       g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
        				Font.SIZE_MEDIUM));
        	       g.setColor(0);
        	      drawBigText("Out of Ammunition ",screenWidth/2 - 60,102,g);
        	      g.setColor(0x00ffffff);
                      drawBigText("Damage : "+ BombStage.planeHealth,scoreOff,129,g);
                      drawBigText("X 10",135,129,g);
                      drawBigText(": "+ (BombStage.planeHealth *10),170,129,g);
                      // finalScore is assigned here, not added to, so redrawing every frame does
                      // not build up the total.
                      finalScore = (BombStage.planeHealth * 10);
                
                      drawBigText("Fuel   : " + BombStage.fuel%100,scoreOff,150,g);
			         drawBigText("X 10",135,150,g);
                     drawBigText(": "+  ((BombStage.fuel%100) * 10),170,150,g);
                    finalScore += ((BombStage.fuel%100) * 10);
			         drawBigText("Tanks  : " + (GameLevel.totalTanks - GameLevel.tanksLeft),scoreOff,170,g);
			         drawBigText("X 10",135,170,g);
                     drawBigText(": " + ((GameLevel.totalTanks - GameLevel.tanksLeft) * 10),170,170,g);
                     finalScore += ((GameLevel.totalTanks - GameLevel.tanksLeft) * 10);
			        
			        drawBigText("Cars   : " + (GameLevel.totalCars-GameLevel.carsLeft),scoreOff,190,g);
			         drawBigText("X -5",135,190,g);
                     drawBigText(": " + (((GameLevel.totalCars)-GameLevel.carsLeft) * -5),170,190,g);
			         finalScore += (((GameLevel.totalCars)-GameLevel.carsLeft) * -5);
	
			        drawBigText("Score : " + finalScore ,screenWidth/2+5-40,231,g);

         }
         else 
         if(gameEngine.failed){
        	 // Out of fuel scores health*10 + bombsLeft*10 + tanks*10 - cars*5, with no fuel term.
        	 g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
      				Font.SIZE_MEDIUM));
        	 g.setColor(0);
        	drawBigText("Out of Fuel ",   screenWidth/2 - 40,98,g);  
        	g.setColor(0x00ffffff);
            drawBigText("Damage : "+ BombStage.planeHealth,scoreOff,126,g);
        
            drawBigText("X 10",135,126,g);
            drawBigText(": "+ (BombStage.planeHealth *10),170,126,g);
            finalScore = (BombStage.planeHealth * 10);
            
          
            drawBigText("Bombs  : " + BombStage.bombsLeft,scoreOff,151,g);
            drawBigText("X 10",135,151,g);
            drawBigText(": "+ BombStage.bombsLeft * 10,170,151,g);
            finalScore += (BombStage.bombsLeft * 10);
            drawBigText("Tanks  : " + (GameLevel.totalTanks - GameLevel.tanksLeft),scoreOff,177,g);
	         drawBigText("X 10",135,177,g);
            drawBigText(": " + ((GameLevel.totalTanks - GameLevel.tanksLeft) * 10),170,177,g);
            finalScore += ((GameLevel.totalTanks - GameLevel.tanksLeft) * 10);
             
             drawBigText("Cars   : " + (GameLevel.totalCars-GameLevel.carsLeft),scoreOff,200,g);
	         drawBigText("X -5",135,200,g);
           drawBigText(": " + (((GameLevel.totalCars)-GameLevel.carsLeft) * -5),170,200,g);
	         finalScore += (((GameLevel.totalCars)-GameLevel.carsLeft) * -5);
             
	       drawBigText("Score : " + finalScore ,screenWidth/2+5-40,225,g);
	
            }
         else if((BombStage.leftDone==1 && BombStage.midDone==1 && BombStage.rightDone==1) || BombStage.planeHealth<=0){
        	    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
         				Font.SIZE_MEDIUM));
        	    g.setColor(0);
        	   drawBigText("Plane Damaged",screenWidth/2-50,102,g);  
           	g.setColor(0x00ffffff);
                     
                       
                       // When all three targets are done or health is at or below 0, only tanks*10
                       // - cars*5 counts, so destroying more cars than twice the tanks gives a
                       // negative score.
                       finalScore = 0;
               
                       drawBigText("Tanks    : " + (GameLevel.totalTanks - GameLevel.tanksLeft),scoreOff,136,g);
     	         drawBigText("X 10",135,136,g);
                drawBigText(": " + (((GameLevel.totalTanks) - GameLevel.tanksLeft) * 10),170,136,g);
                finalScore +=  ((GameLevel.totalTanks - GameLevel.tanksLeft) * 10);
           
                drawBigText("Cars     : " + (GameLevel.totalCars-GameLevel.carsLeft),scoreOff,163,g);
     	         drawBigText("X -5",135,163,g);
                drawBigText(": " +( ((GameLevel.totalCars)-GameLevel.carsLeft) * -5) ,170,163,g);
                finalScore += (((GameLevel.totalCars)-GameLevel.carsLeft)* -5);
                 
                 drawBigText("Score : " + finalScore+"",screenWidth/2+5-40,204, g);

         }
          
                 		// Shows the try-again image for 6 of every 13 frames, with a blank frame
                 		// in between.
                 		if(blinkCounter<6){
                 			g.drawImage(tryAgainImage,(screenWidth>>1) - 30 - 14,252, Graphics.TOP | Graphics.LEFT);

                 		}
                 			else{
                 				drawBigText("",(screenWidth>>1) - 33,252,g);
         			}
                         blinkCounter++;
                 		
                 		if(blinkCounter>12){
                 				blinkCounter=0;
                 		}
                
                 g.drawImage(yesImage ,4 ,  screenHeight-12  , Graphics.TOP |Graphics.LEFT);
                 g.drawImage(noImage,screenWidth-22 ,screenHeight-12 , Graphics.TOP |Graphics.LEFT);
                 // On the first result frame the current music stops, the fail music plays, and
                 // the car and enemy lists are emptied.
                 if(resultShown==0){
                	 SoundManager.stopMusic();
                	 SoundManager.playFailMusic();
              		  resultShown=1;

                	 GameLevel.clearList(GameLevel.cars);
                	 GameLevel.clearList(GameLevel.enemies);

                 }
		}

		else if(GameLevel.levelDone) {
	         	
			// Level done scores health*10 + fuel*2 + bombsLeft*10 + tanks*10 - cars*5; health 4,
			// fuel 300, 2 bombs, 5 tanks and 1 car give 40 + 600 + 20 + 50 - 5 = 705.
			g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        	 g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
     				Font.SIZE_SMALL));

   	       	int scoreOff = 40;
	           g.drawImage(smallCityImage,screenWidth>>1 , 2,  Graphics.TOP | Graphics.HCENTER);

	   	   g.drawImage(accomplishImage, screenWidth>>1 , 54,  Graphics.TOP | Graphics.HCENTER);
	           g.setColor(0x00ffffff);
	        
		   
	             drawBigText("Damage : "+ BombStage.planeHealth,scoreOff,99,g);
	             drawBigText("X 10",135,99,g);
	                  drawBigText(": "+ (BombStage.planeHealth *10),170,99,g);
	             finalScore = (BombStage.planeHealth * 10);

	             drawBigText("Fuel   : "+ BombStage.fuel,scoreOff,122,g);
	             drawBigText("X 2",135,122,g);
                drawBigText(": "+  (BombStage.fuel * 2),170,122,g);
	             finalScore += (BombStage.fuel * 2);
               
                 drawBigText("Bombs  : "+ BombStage.bombsLeft,scoreOff,147,g);
	             drawBigText("X 10",135,147,g);
                drawBigText(": "+ (BombStage.bombsLeft * 10),170,147,g);
	             finalScore += (BombStage.bombsLeft * 10);
		        drawBigText("Tanks  : "+ (GameLevel.totalTanks - GameLevel.tanksLeft),scoreOff,171,g);
	 	        drawBigText("X 10",135,171,g);
		       drawBigText(": "+ ((GameLevel.totalTanks - GameLevel.tanksLeft) * 10  ),170,171,g);
			    finalScore += ((GameLevel.totalTanks - GameLevel.tanksLeft) * 10);

	             drawBigText("Cars   : "+ (GameLevel.totalCars-GameLevel.carsLeft),scoreOff,196,g);
	 	         drawBigText("X -5",135,196,g);
                 drawBigText(": "+  (((GameLevel.totalCars )-GameLevel.carsLeft) * -5),170,196,g);
		         finalScore += (((GameLevel.totalCars )-GameLevel.carsLeft) * -5);
              
	            drawBigText("Score : "+ (finalScore),screenWidth/2+5-40,	220,g);
	          
	                 		if(blinkCounter<6){
	                 			g.drawImage(playAgainImage,(screenWidth>>1) - 33 - 14,252, Graphics.TOP | Graphics.LEFT);

	                 		}
	                 			else{
	                 				drawBigText("",(screenWidth>>1) - 33,252,g);
	         			}
	                     blinkCounter++;
	                 		
	                 		if(blinkCounter>12){
	                 				blinkCounter=0;
	                 		}
	                
	                  g.drawImage(yesImage ,4 , screenHeight-12, Graphics.TOP |Graphics.LEFT);
	                  g.drawImage(noImage,screenWidth-22 ,  screenHeight-12	 , Graphics.TOP |Graphics.LEFT);
	                  if(resultShown==0){
	                	 SoundManager.stopMusic();
	                	 SoundManager.playWinMusic();
	               		  resultShown=1;

	                	  GameLevel.clearList(GameLevel.cars);
	                	  GameLevel.clearList(GameLevel.enemies);

	                  }
		}
	
		else if(GameLevel.gameState.radarShown==1){
	    	// Radar view: a white 8x8 square marks the plane at screen centre, and nearby enemies
	    	// are plotted around it.
	    	g.setColor(0);
	      g.fillRect(0,0,screenWidth,screenHeight);
	      g.setColor(0x00ffffff);
	      g.fillRect(screenWidth/2-4,screenHeight/2-4,8,8);
	      Missile m;
	      Vector ll=new Vector();
	   
	      // radar view of the moving objects near the plane
	      for(int i=0;i<(GameLevel.enemies.size());i++){
	    	  // Every entry of GameLevel.enemies is cast to Missile, so the list has to hold only
	    	  // Missile objects.
	    	  m=(Missile)GameLevel.enemies.elementAt(i);
	    	  // Only enemies whose state is not 1 and which lie within 11 cells on both axes are
	    	  // plotted, 6 px per cell, so the radar reaches 66 px from centre.
	    	  if((m.state!=1)  && ((m.cellX>=-11 && m.cellY>=-11) && ( m.cellX<=11 && m.cellY<=11))){
	    		  g.setColor(0,255,0);
	  	      g.fillRect(m.cellX*6+screenWidth/2-2,m.cellY*6+screenHeight/2-2,4,4);
	      }
	      }
	      }
		else{
			
		// heading is copied before update, so drawStageSprite sees this frame's value.
		heading = BombStage.heading;
		
		 gameEngine.update(g, heading, speedLevel);			
	
		drawHud(g);
		}
		
	}
	
	/**
	 * Fills the box, then outlines it in white; drawRect covers one extra pixel right and below
	 * the fill.
	 */
	public static void drawPanel (Graphics g, int x, int y, int w, int h) {
		
		g.setColor(678550);
		g.fillRect(x , y , w , h);
		g.setColor(0x00FFFFFF);
		g.drawRect(x , y , w , h);
		
	}
	public int boxWidth,boxX;
	public byte boxHeight;
	  /**
	   * Black screen with a prompt, a 210x21 panel at x 15 and y 160, the typed name, and a
	   * blinking bar after it while fewer than five letters are entered.
	   */
	  public final void drawNameEntry(Graphics g) {
	           
	        	boxWidth=screenWidth-30;
	        	boxHeight=21;
		  		textY = screenHeight/2;
		  		boxX = (screenWidth - boxWidth)>>1;

				g.setColor(0x00000000);
			    g.fillRect(0, 0, screenWidth, screenHeight);	         
        		g.setColor(0x00ffffff);
          
        		g.drawString( "Please Enter Name :", boxX+45, textY-20,Graphics.TOP | Graphics.LEFT);

        		drawPanel ( g, boxX, textY, boxWidth, boxHeight );
				g.drawString( playerName, boxX+2, textY+2,Graphics.TOP | Graphics.LEFT );
				// The bar is placed at 11 px per letter and shows for blink counts under 15; from
				// 30 the counter returns to 0, so it blinks about every 30 frames.
				if ( cursorBlink<15 && playerName.length()<5) {
					g.drawString( "|", boxX+6+(playerName.length()*11), textY+2,Graphics.TOP | Graphics.LEFT );
				}else if ( 30 <= cursorBlink )
					cursorBlink = 0;
				cursorBlink += 1;
				g.drawImage(clearImage, 4, screenHeight-15, Graphics.TOP | Graphics.LEFT);
				g.drawImage(submitImage, screenWidth-50, screenHeight-15, Graphics.TOP | Graphics.LEFT);
	  }

	/**
	 * Needs at least one letter; with an empty name nothing happens and name entry stays open,
	 * otherwise the entries below the new rank are stored, the new score is saved, and the
	 * high-score screen opens.
	 */
	public final void submitScore(){
		System.out.println("in submit score......");
		if(playerName.length()>=1){
			System.out.println("in submit score.....in if condition.....");

			try{
			// Covers ranks hiPos+1 to 3, each taking the entry above it; for hiPos 1 rank 2 gets
			// old rank 1 and rank 3 gets old rank 2.
			for(int i=(GameMidlet.hiPos)+1;i<4;i++){
				resLoader.saveHiScore(0,hiScores[i-1],i,hiScoreNames[i-1]);
			}  
			System.out.println("1.midlet.Hiscore "+GameMidlet.hiScore+" midlet.HiPos "+GameMidlet.hiPos+" userId "+playerName);
			// The new score goes in at hiPos under playerName with level 0; an exception in any
			// save is printed and the screen still moves to high scores.
			resLoader.saveHiScore(0,finalScore,GameMidlet.hiPos,playerName);
			System.out.println("2.midlet.Hiscore "+GameMidlet.hiScore+" midlet.HiPos "+GameMidlet.hiPos+" userId "+playerName);

			resLoader.openRecords();
			System.out.println("3.midlet.Hiscore "+GameMidlet.hiScore+" midlet.HiPos "+GameMidlet.hiPos+" userId "+playerName);

			}
			catch(Exception e){
				e.printStackTrace();
				System.out.println("midlet.Hiscore "+GameMidlet.hiScore+" midlet.HiPos "+GameMidlet.hiPos+" userId "+playerName);
			}
			System.out.println("4..midlet.Hiscore "+GameMidlet.hiScore+" midlet.HiPos "+GameMidlet.hiPos+" userId "+playerName);

			SoundManager.stopMusic();
			SoundManager.playMenuMusic();
			paused=false;
			screenState=4;
		}
	}
	  /**
	   * Name-entry keys: -7 submits, -6 clears the name, 2 to 9 type letters through cycleLetter,
	   * and any other key is ignored.
	   */
	  public final void handleNumberKey(int i) {
		  
		keyLetters = null;
           String str;
		switch(i) {
		case -7:
			submitScore();
			return;
		case -6:
			playerName = "";
			return;
		case Canvas.KEY_NUM2:  
            str = "abc";
			break;
		case Canvas.KEY_NUM3:  
			str = "def";
			break;
		case Canvas.KEY_NUM4: 
			str = "ghi";
			break;
		case Canvas.KEY_NUM5: 
			str = "jkl";
			break;
		case Canvas.KEY_NUM6: 
			str = "mno";
			break;
		case Canvas.KEY_NUM7: 
			str = "pqrs";
			break;
		case Canvas.KEY_NUM8: 
			str = "tuv";
			break;
		case Canvas.KEY_NUM9: 
			str = "wxyz";
			break;
		default:
			return;
		}
		
		// The lowercase group for the key; cycleLetter picks from it and the name is upper-cased
		// afterwards.
		keyLetters = str;
		cycleLetter(i);

		}
		

	 /**
	  * Multi-tap typing: pressing the same key again within 1000 ms replaces the last letter with
	  * the next one in its group, and any other press appends the group's first letter while the
	  * name is under five letters.
	  */
	 public static void cycleLetter(int next) {
	
	        
          // A five-letter name can still have its last letter cycled, since appending further down
          // needs a length under 5.
          if(playerName.length()>5)
                return;
		// Elapsed time since the previous key press in name entry, taken before lastKeyTime is
		// updated for this press.
		long currentTime = System.currentTimeMillis() - lastKeyTime;
		lastKeyTime = System.currentTimeMillis();
		// a repeated key within a second cycles the last letter, otherwise a new letter is appended
		
		if (lastKey == next) {
			
			if ( currentTime <= 1000 && playerName.length() > 0 ) {
				
				// Keys 7 and 9 have four letters, so charIndex wraps after 3; the others wrap
				// after 2, so pressing 2 four times in quick steps gives A, B, C, A.
				if ( next == Canvas.KEY_NUM7 || next == Canvas.KEY_NUM9 ) {
				       
				    if(charIndex < 3)
                	charIndex++;
					else
						charIndex = 0;
					playerName = playerName.substring( 0, playerName.length() - 1 ) + keyLetters.charAt( charIndex );

				}else {
					
					if(charIndex< 2)
                charIndex++;
					else
						charIndex = 0;
					playerName = playerName.substring( 0, playerName.length() - 1 ) + keyLetters.charAt( charIndex );
				}
				
			}// end if current time
			else {
				
				// The same key after more than a second starts a new letter rather than cycling
				// the old one.
				if(playerName.length()<5) {
                charIndex = 0;
				playerName = playerName + keyLetters.charAt( charIndex );
				}
			}
		} else if(playerName.length()<5) {
			charIndex = 0;
			playerName = playerName + keyLetters.charAt( charIndex );
		}
		
		// lastKey is updated even when nothing was appended, so a full name still tracks repeats.
		lastKey = next;
		playerName = playerName.toUpperCase();
	}     
	
	
	
	     
	/**
	 * Dispatches each key by screenState; keys -5, -6 and -7 drive most choices, and states 0 and
	 * -1 ignore input.
	 */
	public void keyPressed(int i) {

		keyHeld = 1;
		
		switch (screenState) {
		            case -1:
		               
		    	 		return;
		    	 		
		    	case 0:
		    	
		    			return;
		    	// The splash is left only by keys -5 or -6, which stop the intro, load the button
		    	// images, drop the splash and open the main menu.
		    	case 1:
		    		if( i == -5  || i == -6){
		    			SoundManager.stopMusic();		    
		    			loadTextImages();
		    			releaseSplash();
		    			screenState = 2;
				   }
					return;
	
			// Main menu
			case 2:
				

				switch (i) {
				case Canvas.KEY_NUM8:				
				case -2:
					// Outside a pause the main menu shows one item fewer, so the cursor wraps at
					// length - 2 instead of length - 1.
					if (menuCursor >= MenuText.menuItems.length - 2) {	
						menuCursor = 0;		
					} else {menuCursor++;				    
					}
					break;
				case Canvas.KEY_NUM2:		
				case -1:	
					if (menuCursor <= 0) {
						menuCursor = (byte) (MenuText.menuItems.length - 2);		  			
					} else {
						menuCursor--;					
					}
					break;
				case -5:
				case -6:
					// Cursor 0 starts the story, 1 high scores with menu music, 2 options, 3 help,
					// 4 credits, 5 the exit prompt.
					switch (menuCursor) {
						case 0:	
							// The old wrapped array is dropped and collection requested before the
							// long text is wrapped again, so the two arrays are not both held.
							if(storyLines != null) {
					    		storyLines = null;
					    	}
					    	System.gc();
					    	Runtime.getRuntime().gc();
													
							storyLines = MenuText.wrapText("Your city is under blockade and the army has imposed a dusk-to-dawn curfew. The only way in is through the air, which is not restricted! Curfew has been imposed by the invading forces with the intention of capturing the city. City is yawning with violence! The Invading forces have entered the heart of the city,leaving behind a trail of terror and destruction. It is hard to get in and out! You are the last fighter pilot left from your regiment and it is a do or die situation for you. Get on to your fighter plane and be ready for the ultimate sacrifice. ");	
			
							screenState = 25;
							break;
					
						case 1:
							menuCursor=0;
							SoundManager.stopMusic();
							SoundManager.playMenuMusic();
							screenState = 4;
							break;
		
						case 2:
							screenState = 5;
							menuCursor = 0;
							break;
						case 3:
							screenState = 6;
								
							break;
					
					case 4:
							screenState = 7;							
							break;
					case 5:
						screenState = 101;					
						break;
					
					
	                        
					}// end switch menuCursor
					break;//end key fire
				}// end switch i
				break;
				// During flight or on a result screen: key -6 after the game ends restarts it at
				// once, key -7 leaves, and every key other than -7 is also latched in BombStage
				// for applyKeyInput.
				case 3:
					if(i==-6 && (GameLevel.gameOver || GameLevel.levelDone)){
						SoundManager.stopMusic();
						helpPage=0;
						 pageIndex = 0;
				 	    heading=0;
			            gameEngine.reset(); 
			        
            
			            screenState=3;
					}
					if ( i == -7 ) {
						SoundManager.stopMusic();
					  
		if(GameLevel.gameOver){
			 SoundManager.stopMusic();
        
	   		// If the score earns a place, checkHiScore has already saved the lower entries and
	   		// name entry opens with an empty name; otherwise the main menu opens.
	   		if ( checkHiScore() == 1 ){
	   			playerName = "";
	   			screenState = 100; // name entry
	   			
	   		}else if( checkHiScore() == 0 ){
			    
				paused=false;
		    	    menuCursor=0;
				screenState = 2;
			}
		}
	   	else if(GameLevel.levelDone){
	   		SoundManager.stopMusic();
              
	   		if ( checkHiScore() == 1 ){
	   			playerName = "";
	   			screenState = 100; // name entry
	   			
	   		}else if( checkHiScore() == 0 ){
			    
				paused=false;
		    	    menuCursor=0;
				screenState = 2;
			}
	   	}else if(!GameLevel.gameOver && !GameLevel.levelDone){
		   	 
	   		// Key -7 during a flight pauses it and opens the paused menu on its first item.
	   		paused=true;
	   		    screenState=9;
	   		    menuCursor=0;
	   	}
						
					}else
						BombStage.setKeyHeld(i);
					break;
			
		// Only key -6 leaves the high scores, back to the paused or main menu.
		case 4:
			
			switch (i) {
			
			
			case -6:
				SoundManager.stopMusic();
				screenState =paused ? 9:2;
				menuCursor=0;
				break;
			}
			
			break;
		// Options: up and down wrap over every option; -5 or -6 stops music, then toggles and
		// stores sound, clears the scores and shows the empty table, or goes back.
		case 5:// Options menu
			if ( i == Canvas.KEY_NUM8 || i == -2) {
				
				if ( menuCursor >= MenuText.optionItems.length-1) {
					menuCursor = 0;
				} else {
					menuCursor++;
				}
			} else if ( i == Canvas.KEY_NUM2 || i == -1) {
				
				if (menuCursor <= 0) {
					menuCursor = (byte)(MenuText.optionItems.length-1);
					
				} else {
					menuCursor--;
					
				}
			}else if(  i == -6 || i == -5){
			

				SoundManager.stopMusic();

				switch ( menuCursor ) {
	
				case 0:
					soundOff=soundOff==0 ? 1 : 0;
	                resLoader.toggleSound();
					break;
				    
				case 1:
				    resLoader.clearHiScores();

				    SoundManager.stopMusic();
					SoundManager.playMenuMusic(); 
					screenState =4;
					break;
				case 2:
					screenState=paused?9:2;
					menuCursor = 0;
				    break;	
	
				}
			}
			break;
		case 6:// Help
			
			      if(i==-2 || i==Canvas.KEY_NUM8){
			  		// With 50 help lines and 10 per page the last page is 4; a count that does not
			  		// divide evenly, such as 53, would allow one more page for the remainder.
			  		if(helpLines.length%linesPerPage==0){
			  	    	if(helpPage < (helpLines.length/linesPerPage) - 1){
			  	    		helpPage++;
			  	    	}
			  	   }else {
			  	    	if(helpPage < (helpLines.length/linesPerPage)){
			  	    		helpPage++;
			  	    	}
			  	   }
			  	}
			  	if(i==-1 || i==Canvas.KEY_NUM2){
			  		if(helpPage >0){
			  			helpPage--;
			  		}
			  		
			  	}
		    	else if(i == -6){
		    		// Leaving help also resets synopsisScroll and drops the story text before
		    		// returning to the paused or main menu.
		    		SoundManager.stopMusic();
		    		helpPage = 0;
		    		synopsisScroll = 0;
		    		
		    		if(storyLines != null) {
		    		storyLines = null;
		    		}
		    		System.gc();
		    		Runtime.getRuntime().gc();
					screenState =paused?9:2;
		    		menuCursor = 0;
		    	}
			break;
		// Credits react only to key -6, which drops the story text and goes back.
		case 7: // Credits
		    if(i == -6){
		    	SoundManager.stopMusic();
				
	    		if(storyLines != null) {
		    		storyLines = null;
		    		}
		    		System.gc();
		    		Runtime.getRuntime().gc();
				screenState =paused?9:2;
		    		menuCursor = 0;
		    
			}
			break;
		// The paused menu shows every item from index 0, so the cursor wraps at length - 1; item 0
		// resumes the flight and item 1 starts the story, which restarts the game when it ends.
		case 9:
			
			
			if(i == -2 || i == Canvas.KEY_NUM8 ){	
				if (menuCursor >= MenuText.menuItems.length -1) {
					menuCursor = 0;
				} else {
					menuCursor++;
				}
			}
			if(i == -1 || i == Canvas.KEY_NUM2 ){	
				if (menuCursor <= 0) {
					menuCursor = (byte)(MenuText.menuItems.length-1);
				} else {
					menuCursor--;
				}
			} else if (i == -6 || i == -5) {
				
				int j = menuCursor;
				switch (j) {
					case 0://continue
						
						paused = false;
						screenState = 3;
						
						break;
					case 1:
						
						if(storyLines != null) {
               		    	    		storyLines = null;
							}
			               		System.gc();
	    		 	            Runtime.getRuntime().gc();
			               		storyLines = MenuText.wrapText("Your city is under blockade and the army has imposed a dusk-to-dawn curfew. The only way in is through the air, which is not restricted! Curfew has been imposed by the invading forces with the intention of capturing the city. City is yawning with violence! The Invading forces have entered the heart of the city,leaving behind a trail of terror and destruction. It is hard to get in and out! You are the last fighter pilot left from your regiment and it is a do or die situation for you. Get on to your fighter plane and be ready for the ultimate sacrifice. ");	
                      screenState = 25;
	         	      break;
	         	      	
                    case 2:
                            SoundManager.stopMusic();
	     			    SoundManager.playMenuMusic();
						
			               screenState=4;
	     			    break;
					case 3://options
						screenState = 5;
						menuCursor = 0;
						break;
					case 4:
							screenState =6;
						break;
					case 5:
							screenState =7;
						break;
					case 6:
						screenState=101;
				}//ened switch	
				
			}//case 9 ends
			break;
		// Key -7 turns story pages, and the press that brings pageIndex to 3 resets it and starts
		// the flight, so page 2 is the last one shown; key -6 skips straight to the flight.
		case 25:
		      	if(i==-7){
		    	    	if(pageIndex < 3){
		    	    		pageIndex++;
		    	    	}
		    	 	if(pageIndex==3){
		    	 		pageIndex=0;
					 	    heading=0;
				            gameEngine.reset(); 
				            screenState=3;
		    	 	}
		      	}   	
			if(i == -6){
				SoundManager.stopMusic();
				 
				helpPage=0;
				pageIndex=0;
			 	    heading=0;
		            gameEngine.reset();
		            screenState=3;
		    	    
			}
		    break;
		// The synopsis goes back to the main menu on any key.
		case 66:
		    {		
				screenState = 2;
				
		    }
			break;
			case 100:
			    handleNumberKey(i);
				break;	
			// Key -6 confirms the exit through the MIDlet; key -7 returns to the main menu on its
			// first item.
			case 101:
			    if(i == -6){
			    	this.midlet.exitMIDlet();
			    }
			    else if(i==-7){
			    	  screenState = 2;
					    menuCursor=0;
			    }
			
				break;	
		}
	}
	/**
	 * Auto-repeat is treated as a new press outside loading, so holding a key keeps moving menu
	 * cursors or latching the flight key again.
	 */
	public void keyRepeated(int i) {

		if (screenState == 0 || screenState == -1)
            return;

                     keyPressed(i);

             }
	//Released All the keys
	public void keyReleased(int i) {
		// While loading only the flag is cleared; after that a release reaches
		// GameLevel.gameState.releaseKey only if a press set keyHeld, so a release is forwarded at
		// most once.
		if (screenState == 0 || screenState == -1) {
			keyHeld = 0;
			return;
		}
		if(keyHeld == 1){
			keyHeld = 0;
			GameLevel.gameState.releaseKey(i);		
		}
	}


}

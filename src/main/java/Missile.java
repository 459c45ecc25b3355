/*
 * Models a projectile that moves in one of four directions, is drawn as a rotated frame from
 * shared sprite sheets, and tests its effect against three target parts of BombStage. update()
 * moves it by speed, reverses it once when it leaves the screen after having been on it, may
 * damage BombStage parts, then shifts it by the level's scroll step and copies the position into
 * the separate hitbox. render() picks a frame from typeIndex, state and altFrame and, for types 3
 * and 20 in state 0, adds an animated effect whose position (fxX/fxY or drawX/drawY) update() then
 * uses as the hit point, so each update reads the spot drawn by the previous render. Collision
 * tests write into shared boxes held in GameLevel.gameState.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Inherits x, y, width and height from Hitbox; those hold the drawn position and size, while the
 * separate hitbox field is what the collision tests use.
 */
public final class Missile extends Hitbox
{   
    /**
     * Animation phases that cycle 0, 1, 2: stage for the type-20 effect in drawSp1, variant for
     * the region chosen in drawSp2.
     */
    public int stage,variant;
    /**
     * direction maps to motion in update(): 0 moves up (y decreases), 1 right, 2 down, 3 left.
     * state 0 draws a type's first frame and enables the effects; in state 1 isInsideCanvas always
     * answers false. altFrame 1 picks a type's third frame when state is not 0.
     */
    public byte direction, typeIndex, state, speed, insideCanvas, altFrame;
    /**
     * Grid cell relative to BombStage.baseX/baseY, in 64-pixel cells, recomputed on each update().
     */
    public int cellX, cellY;
    /**
     * drawX/drawY hold where drawSp1 last placed the type-20 effect and fxX/fxY where drawSp2 last
     * placed the type-3 dot; update() uses them as 5x5 hit points. anchorX/anchorY are a base
     * point computed in drawSp2.
     */
    public int drawX, drawY, fxX, fxY, anchorX, anchorY;
    /**
     * fxFrame and animFrame count 0 to 25 and wrap; only fxFrame 0 to 5 and animFrame 0 to 9 draw
     * anything, leaving the rest of each cycle blank. nearPlayer 1 enables the part checks in
     * update().
     */
    public byte fxFrame,animFrame,nearPlayer;
	/**
	 * Scratch target rectangle copied from BombStage offsets before each part check; the byte
	 * casts wrap values outside -128..127.
	 */
	public byte targetWidth,targetHeight,targetX,targetY;
	/**
	 * Collision box kept apart from the drawn x/y; update() copies x and y into it each tick, and
	 * isInView shrinks it to 0x0 in state 1.
	 */
	public Hitbox hitbox;
	/**
	 * Set after a tick in view, so leaving view reverses direction only once until the missile is
	 * seen again.
	 */
	public boolean wasInView;
	/**
	 * Frame atlas for vehiclesImage: five types of three frames each, read at typeIndex*3 plus 0
	 * (state 0), 1, or 2 (altFrame 1). For example typeIndex 1 in state 0 reads index 3: region at
	 * (35, 3), 11 wide and 22 high. drawSp2 also reads indices 9 and 12 for its anchor.
	 */
	private int frameX[] = {
            0, 13, 25, 35, 46, 57, 67, 78, 88, 97, 115,
            132, 147, 158, 163
        };
	private int frameY[] = {
            5, 3, 4, 3, 3, 3, 2, 3, 4, 1, 1, 
            4, 6, 6, 4
        };
	private int frameWidth[] = {
            12, 14, 11, 11, 12, 10, 11, 10, 11, 15,
            17, 15, 11, 5, 10
        };
	private int frameHeight[] = {
            21, 21, 21, 22, 23, 21, 23, 20, 20, 24,
            24, 24, 11, 11, 11
        };
 /**
  * Tick counters that wrap at 30; timer drives variant in drawSp2 and frameTimer drives stage in
  * drawSp1.
  */
 public int timer,frameTimer;
 /**
  * Counts update() calls; as a byte it wraps from 127 to -128.
  */
 public byte tickCount;
 /**
  * Static, so shared by all missiles; incremented once per construction.
  */
 public static int instanceCount = 0;
    
    /**
     * Sets a box 11 wide by 20 high for directions 0 and 2 and 20 by 11 for directions 1 and 3,
     * used for both the inherited size and the separate hitbox. Any other direction leaves the
     * size unset here.
     */
    public Missile(int posX, int posY, byte ignored, byte dir, byte type, byte speed)
    {
        tickCount = 0;
    	animFrame=0;
    	fxFrame=0;
    	nearPlayer=0;
        instanceCount++;
        x = posX;
        y = posY;
        direction = dir;
        switch(dir)
        {
        case 0:
            height = 20;
            width = 11;
            break;

        // For directions 2 and 1, types 0 to 2 push only the hitbox origin forward, since x and y
        // were already assigned: direction 1, type 0, posX 100 gives x 100 but hitbox.x 102. The
        // push lasts until the first update(), which copies x and y into the hitbox.
        case 2:
            if(type == 0)
                posY += 2;
            else
            if(type == 1 || type == 2)
                posY++;
            height = 20;
            width = 11;
            break;

        case 3:
            width = 20;
            height = 11;
            break;

        case 1:
            if(type == 0)
                posX += 2;
            else
            if(type == 1 || type == 2)
                posX++;
            width = 20;
            height = 11;
            break;
        }
        typeIndex = type;
        // The hitbox gets the same width and height as the missile but the possibly pushed origin.
        hitbox = new Hitbox(posX, posY, width, height);
        state = 0;
        this.speed = speed;
        insideCanvas = 0;
        altFrame = 0;
    }

    /**
     * Tests the missile's hitbox against a rectangle by first writing it into the shared
     * scratchBox, so that box keeps the last query afterwards.
     */
    private boolean overlapsSprite(int x, int y, int width, int height)
    {
    	GameLevel.gameState.scratchBox.x = x;
    	GameLevel.gameState.scratchBox.y = y;
    	GameLevel.gameState.scratchBox.width = width;
    	GameLevel.gameState.scratchBox.height = height;
        if(hitbox.overlaps(GameLevel.gameState.scratchBox))
            return true;
        else
            return false;
    }
    /**
     * Tests two free rectangles: the first is in screen space and the second is offset by
     * BombStage.baseX/baseY, so targets are passed relative to the stage base. Uses the shared
     * rectA/rectB in GameLevel.gameState.
     */
    private static boolean overlapsRects(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
    	GameLevel.gameState.rectA.x=(x1);
    	GameLevel.gameState.rectA.y=(y1);
    	GameLevel.gameState.rectA.width=(width1);
    	GameLevel.gameState.rectA.height=(height1);
    	GameLevel.gameState.rectB.x=(BombStage.baseX + x2);
    	GameLevel.gameState.rectB.y=(BombStage.baseY + y2);
    	GameLevel.gameState.rectB.width=(width2);
    	GameLevel.gameState.rectB.height=(height2);
        if(GameLevel.gameState.rectA.overlaps(GameLevel.gameState.rectB))
            return true;
        else
            return false;
    }
    /**
     * Draws the type-20 effect as a sequence of small clipped windows onto bulletsImage, stepping
     * 10 pixels further from x,y every two animFrame values, and records each window origin in
     * drawX/drawY. Clip and image offset together select a sheet region: with animFrame 4 in
     * direction 0 the clip is (x, y-20) of size 4x5 and the image is drawn at (x-8, y-30), so
     * sheet area (8,10) of size 4x5 shows. The caller resets the clip afterwards.
     */
    private void drawSp1(Graphics graphics)
    {
        switch(direction){
        case 0:
        	// stage only takes 0, 1 or 2, so this block runs on every call; for animFrame 10 to 25
        	// it only resets drawX/drawY to (x, y+10) and draws nothing.
        	if(stage == 1 || stage == 2 || stage == 0) {
        	drawX = x;
        	drawY = y+10;
        	
        	if(animFrame >= 0 && animFrame <= 1) {
            graphics.setClip(drawX, drawY,12,9);
            graphics.drawImage(GameCanvas.bulletsImage,drawX-5,0+(drawY),20);
            }
            else if(animFrame >= 2 && animFrame <= 3) {
            	drawY = y-10;
                graphics.setClip(drawX, drawY,3,3);
                graphics.drawImage(GameCanvas.bulletsImage,drawX-8,-7+(drawY),20);
            }
            else if (animFrame >= 4 && animFrame <= 5) {
            	drawY = y-20;
                graphics.setClip(drawX,drawY, 4, 5);
                graphics.drawImage(GameCanvas.bulletsImage, drawX-8,-10+(drawY), 20);
            }
            else if(animFrame >= 6 && animFrame <= 7) {
            	drawY = y-30;
                graphics.setClip(drawX, drawY,7, 6);
                graphics.drawImage(GameCanvas.bulletsImage, drawX-7,-14+(drawY), 20);
            }else if( animFrame >= 8 && animFrame <= 9) {
            	drawY = y-40;
                graphics.setClip(drawX,drawY, 8, 8);
                graphics.drawImage(GameCanvas.bulletsImage,drawX-7,-19+(drawY), 20);
            }
        	animFrame++;
        	if(animFrame > 25) {
        		animFrame = 0;
        	}
        }
        // Starting at 0, frameTimer reaches 10, 20 and 30 on calls 10, 20 and 30, each advancing
        // stage, and call 31 resets it to 0 without advancing: a 31-call cycle with three stage
        // steps.
        if(frameTimer == 30) {
        	frameTimer = 0;
        }else {frameTimer++;
        	if(frameTimer % 10 == 0) {
        		if(stage == 2) stage = 0;
        		else stage++;
        	}else return;
        }
        	break;
        // Direction 1 keeps drawY at y and steps the windows rightwards, x+10 for the first two
        // pairs of frames, then x+20, x+30 and x+40.
        case 1:
        	if(stage == 1 || stage == 2 || stage == 0) {
            	drawX = x+10;
            	drawY = y;
            	
            	if(animFrame >= 0 && animFrame <= 1) {
                graphics.setClip(drawX, drawY,12,9);
                graphics.drawImage(GameCanvas.bulletsImage,drawX-5,0+(drawY),20);
                }
                else if(animFrame >= 2 && animFrame <= 3) {
                	drawX = x+10;
                    graphics.setClip(drawX, drawY,3,3);
                    graphics.drawImage(GameCanvas.bulletsImage,drawX-8,-7+(drawY),20);
                }
                else if (animFrame >= 4 && animFrame <= 5) {
                	drawX= x+20;
                    graphics.setClip(drawX,drawY, 4, 5);
                    graphics.drawImage(GameCanvas.bulletsImage, drawX-8,-10+(drawY), 20);
                }
                else if(animFrame >= 6 && animFrame <= 7) {
                	drawX = x+30;
                    graphics.setClip(drawX, drawY,7, 6);
                    graphics.drawImage(GameCanvas.bulletsImage, drawX-7,-14+(drawY), 20);
                }else if( animFrame >= 8 && animFrame <= 9) {
                	drawX = x+40;
                    graphics.setClip(drawX,drawY, 8, 8);
                    graphics.drawImage(GameCanvas.bulletsImage,drawX-7,-19+(drawY), 20);
                }
            	animFrame++;
            	if(animFrame > 25) {
            		animFrame = 0;
            	}
            }
            if(frameTimer == 30) {
            	frameTimer = 0;
            }else {frameTimer++;
            	if(frameTimer % 10 == 0) {
            		if(stage == 2) stage = 0;
            		else stage++;
            	}else return;
            }
            break;
        // Direction 2 keeps drawX at x and steps the windows downwards from y+10 to y+40.
        case 2:
        	if(stage == 1 || stage == 2 || stage == 0) {
            	drawX = x;
            	drawY = y+10;
            	
            	if(animFrame >= 0 && animFrame <= 1) {
                graphics.setClip(drawX, drawY,12,9);
                graphics.drawImage(GameCanvas.bulletsImage,drawX-5,0+(drawY),20);
                }
                else if(animFrame >= 2 && animFrame <= 3) {
                	drawY = y+10;
                    graphics.setClip(drawX, drawY,3,3);
                    graphics.drawImage(GameCanvas.bulletsImage,drawX-8,-7+(drawY),20);
                }
                else if (animFrame >= 4 && animFrame <= 5) {
                	drawY = y+20;
                    graphics.setClip(drawX,drawY, 4, 5);
                    graphics.drawImage(GameCanvas.bulletsImage, drawX-8,-10+(drawY), 20);
                }
                else if(animFrame >= 6 && animFrame <= 7) {
                	drawY = y+30;
                    graphics.setClip(drawX, drawY,7, 6);
                    graphics.drawImage(GameCanvas.bulletsImage, drawX-7,-14+(drawY), 20);
                }else if( animFrame >= 8 && animFrame <= 9) {
                	drawY = y+40;
                    graphics.setClip(drawX,drawY, 8, 8);
                    graphics.drawImage(GameCanvas.bulletsImage,drawX-7,-19+(drawY), 20);
                }
            	animFrame++;
            	if(animFrame > 25) {
            		animFrame = 0;
            	}
            }
            if(frameTimer == 30) {
            	frameTimer = 0;
            }else {frameTimer++;
            	if(frameTimer % 10 == 0) {
            		if(stage == 2) stage = 0;
            		else stage++;
            	}else return;
            }
            break;
        // Direction 3 draws the first window at x+10, then steps leftwards from x-10 to x-40.
        case 3:
        	if(stage == 1 || stage == 2 || stage == 0) {
            	drawX = x+10;
            	drawY = y;
            	
            	if(animFrame >= 0 && animFrame <= 1) {
                graphics.setClip(drawX, drawY,12,9);
                graphics.drawImage(GameCanvas.bulletsImage,drawX-5,0+(drawY),20);
                }
                else if(animFrame >= 2 && animFrame <= 3) {
                	drawX = x-10;
                    graphics.setClip(drawX, drawY,3,3);
                    graphics.drawImage(GameCanvas.bulletsImage,drawX-8,-7+(drawY),20);
                }
                else if (animFrame >= 4 && animFrame <= 5) {
                	drawX= x-20;
                    graphics.setClip(drawX,drawY, 4, 5);
                    graphics.drawImage(GameCanvas.bulletsImage, drawX-8,-10+(drawY), 20);
                }
                else if(animFrame >= 6 && animFrame <= 7) {
                	drawX = x-30;
                    graphics.setClip(drawX, drawY,7, 6);
                    graphics.drawImage(GameCanvas.bulletsImage, drawX-7,-14+(drawY), 20);
                }else if( animFrame >= 8 && animFrame <= 9) {
                	drawX = x-40;
                    graphics.setClip(drawX,drawY, 8, 8);
                    graphics.drawImage(GameCanvas.bulletsImage,drawX-7,-19+(drawY), 20);
                }
            	animFrame++;
            	if(animFrame > 25) {
            		animFrame = 0;
            	}
            }
            if(frameTimer == 30) {
            	frameTimer = 0;
            }else {frameTimer++;
            	if(frameTimer % 10 == 0) {
            		if(stage == 2) stage = 0;
            		else stage++;
            	}else return;
            }
        	break;
        }
        
        
    }

    /**
     * Draws the type-3 effect: one of three vehiclesImage regions chosen by variant (10, 5 or 10
     * pixels wide, all 11 high), rotated per direction, then a black dot that grows from 1 to 3 to
     * 5 pixels while moving 3 pixels sideways per fxFrame. The dot's top-left stays in fxX/fxY for
     * update()'s hit tests, and variant cycles over 31 calls the same way stage does in drawSp1.
     */
    private void drawSp2(Graphics graphics)
    {
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        switch(direction)
        {
        case 2:
        	// From the tables, anchorX = x + 11 - 15 - 147 = x - 151 and anchorY = y + 11.
        	anchorX = x + frameWidth[12] - frameWidth[9] - frameX[12];
            anchorY = y + frameHeight[12];
        	if(variant == 0) {
            graphics.drawRegion(GameCanvas.vehiclesImage, 148, 6, 10, 11,0,x,y+12,20);
        	}else if(variant == 1) {
        		graphics.drawRegion(GameCanvas.vehiclesImage, 158, 6, 5, 11,0,x+5,y+12,20);
        	}else if(variant == 2) {
        		graphics.drawRegion(GameCanvas.vehiclesImage,163, 6, 10, 11, 0, x+5, y+12,20);
        	}
            
              if(variant == 1 || variant == 2 || variant == 0) {
            	 // fxX starts at x+12 and moves 3 pixels per fxFrame; the dot's vertical step is
            	 // 10 pixels every two fxFrame values, and nothing is drawn for fxFrame 6 to 25.
            	 fxX= x+4+8+fxFrame * 3;
             	fxY= anchorY+10;
                 graphics.setColor(0);
                // fillArc over 0 to 360 degrees fills a full circle of the given size, 1, 3 or 5
                // pixels.
                if(fxFrame >= 0 && fxFrame <= 1) {
                 graphics.fillArc(fxX,fxY,1,1,0,360);
                }
                 else if(fxFrame >= 2 && fxFrame <= 3) {
                	 fxY = anchorY+20;
                     graphics.fillArc(fxX,fxY,3,3,0,360);
                 }
                 else if (fxFrame >= 4 && fxFrame <= 5) {
                	 fxY = anchorY + 30;
                     graphics.fillArc(fxX,fxY,5,5,0,360);
                 }
                 fxFrame++;
             	if(fxFrame > 25) {
             		fxFrame = 0;
             	}
            } 
              if(timer == 30) {
              	timer = 0;
              }else {timer++;
              	if(timer % 10 == 0) {
              		if(variant == 2) variant = 0;
              		else variant++;
              	}else return;
              }
        	break;
            
       
        // Direction 0 uses transform 1 and draws the region above y; the dot starts at y+10, then
        // jumps to y-20 and y-30.
        case 0:
        	anchorX = x + frameWidth[12] - frameWidth[9] - frameX[12];
            anchorY = y - frameHeight[12];
        	if(variant == 0) {
            graphics.drawRegion(GameCanvas.vehiclesImage, 148, 6, 10, 11,1,x,y-6,20);
        	}else if(variant == 1) {
        		graphics.drawRegion(GameCanvas.vehiclesImage, 158, 6, 5, 11,1,x+5,y-6,20);
        	}else if(variant == 2) {
        		graphics.drawRegion(GameCanvas.vehiclesImage,163, 6, 10, 11, 1, x+5, y-6,20);
        	}
            
              if(variant == 1 || variant == 2 || variant == 0) {
            	 fxX= x+4+8+fxFrame * 3;
             	fxY= y+10;
                 graphics.setColor(0, 0, 0);
                if(fxFrame >= 0 && fxFrame <= 1) {
                 graphics.fillArc(fxX,fxY,1,1,0,360);
                }
                 else if(fxFrame >= 2 && fxFrame <= 3) {
                	 fxY = y-20;
                     graphics.fillArc(fxX,fxY,3,3,0,360);
                 }
                 else if (fxFrame >= 4 && fxFrame <= 5) {
                	 fxY = y-30;
                     graphics.fillArc(fxX,fxY,5,5,0,360);
                 }
                 fxFrame++;
             	if(fxFrame > 25) {
             		fxFrame = 0;
             	}
            } 
              if(timer == 30) {
              	timer = 0;
              }else {timer++;
              	if(timer % 10 == 0) {
              		if(variant == 2) variant = 0;
              		else variant++;
              	}else return;
              }
        	
              break;
        case 3:
        	// Direction 3: anchorX = x - 11 and anchorY = y - 147 - 5 = y - 152; the dot is placed
        	// from x and y and moves left by 3 per fxFrame.
        	anchorX = x - frameWidth[12];
            anchorY = y - frameX[12] - frameWidth[12]/2;
        	if(variant == 0) {
            graphics.drawRegion(GameCanvas.vehiclesImage, 148, 6, 10, 11,5,x-5,y,20);
        	}else if(variant == 1) {
        		graphics.drawRegion(GameCanvas.vehiclesImage, 158, 6, 5, 11,5,x-5,y+5,20);
        	}else if(variant == 2) {
        		graphics.drawRegion(GameCanvas.vehiclesImage,163, 6, 10, 11, 5, x-5, y+5,20);
        	}
            
              if(variant == 1 || variant == 2 || variant == 0) {
            	 fxX= x-4-8-fxFrame * 3;
             	fxY= y+10;
                 graphics.setColor(0);
                if(fxFrame >= 0 && fxFrame <= 1) {
                 graphics.fillArc(fxX,fxY,1,1,0,360);
                }
                 else if(fxFrame >= 2 && fxFrame <= 3) {
                	 fxY = y+20;
                     graphics.fillArc(fxX,fxY,3,3,0,360);
                 }
                 else if (fxFrame >= 4 && fxFrame <= 5) {
                	 fxY = y + 30;
                     graphics.fillArc(fxX,fxY,5,5,0,360);
                 }
                 fxFrame++;
             	if(fxFrame > 25) {
             		fxFrame = 0;
             	}
            } 
              if(timer == 30) {
              	timer = 0;
              }else {timer++;
              	if(timer % 10 == 0) {
              		if(variant == 2) variant = 0;
              		else variant++;
              	}else return;
              }
        	break;
        case 1:
        	// Direction 1: anchorX = x + 11 and anchorY = y - 5, since 11/2 truncates. The dot
        	// starts at fxX = x + 23 + 3*fxFrame; for fxFrame 2 it is a 3x3 dot at (x+29, y+15).
        	anchorX = x + frameWidth[12];
            anchorY = y - frameHeight[12]/2;
        	if(variant == 0) {
        	graphics.drawRegion(GameCanvas.vehiclesImage, 148, 6, 10, 11,6,x+12,y+5,20);
        	}else if(variant == 1) {
            graphics.drawRegion(GameCanvas.vehiclesImage, 158, 6, 5, 11,6,x+12,y+5,20);

        	}else if(variant == 2) {
        		graphics.drawRegion(GameCanvas.vehiclesImage,163, 6, 10, 11, 6, x+12, y,20);
        	}
              if(variant == 1 || variant == 2 || variant == 0) {
                  fxX= anchorX+4+8+fxFrame * 3;
                	fxY= anchorY+10;
                  graphics.setColor(0);
                  if(fxFrame >= 0 && fxFrame <= 1) {
                      graphics.fillArc(fxX,fxY,1,1,0,360);
                     }
                      else if(fxFrame >= 2 && fxFrame <= 3) {
                     	 fxY = anchorY+20;
                          graphics.fillArc(fxX,fxY,3,3,0,360);
                      }
                      else if (fxFrame >= 4 && fxFrame <= 5) {
                     	 fxY = anchorY + 30;
                          graphics.fillArc(fxX,fxY,5,5,0,360);
                      }
                  fxFrame++;
              	if(fxFrame > 25) {
              		fxFrame = 0;
              	}
             }
              if(timer == 30) {
              	timer = 0;
              }else {timer++;
              	if(timer % 10 == 0) {
              		if(variant == 2) variant = 0;
              		else variant++;
              	}else return;
              }
        	break;
        }
    }

    /**
     * Draws the body frame, then the effect. The transform argument follows the Sprite constants:
     * direction 2 draws unrotated (0), direction 0 with TRANS_MIRROR_ROT180 (1), direction 3 with
     * TRANS_ROT90 (5) and direction 1 with TRANS_ROT270 (6); anchor 20 is TOP|LEFT. The clip is
     * reset to the full screen at the start and end because drawSp1 narrows it.
     */
    public final void render(Graphics graphics)
    {
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if(direction == 0) {
    		if(state == 0) {
    			// Type 20 in state 0 draws the 15x35 launcher image instead of an atlas frame;
    			// here an exception from that draw is printed and the body is skipped for this
    			// frame.
    			if(typeIndex == 20)
    			 try {
    				 graphics.drawRegion(GameCanvas.missileLauncherImage, 0, 0, 15, 35, 1, x, y, 20);
    			 }catch(Exception e) {
    				 System.out.println("Exception i draw.......missile....");
    			 }
    			else graphics.drawRegion(GameCanvas.vehiclesImage,frameX[typeIndex * 3],frameY[typeIndex * 3],frameWidth[typeIndex * 3],frameHeight[typeIndex * 3],1,x,y,20);
    		}else {
    			if(altFrame==1) graphics.drawRegion(GameCanvas.vehiclesImage,frameX[(typeIndex * 3)+2],frameY[(typeIndex * 3)+2],frameWidth[(typeIndex * 3)+2],frameHeight[(typeIndex * 3)+2],1,x,y,20);
    			else {
    				// Rewrites type 20 to 3 in place, so from here on the missile is drawn,
    				// hit-tested and given effects as type 3; the atlas holds rows only for types
    				// 0 to 4.
    				if(typeIndex == 20) typeIndex = 3;
    				graphics.drawRegion(GameCanvas.vehiclesImage,frameX[(typeIndex * 3)+1],frameY[(typeIndex * 3)+1],frameWidth[(typeIndex * 3)+1],frameHeight[(typeIndex * 3)+1],1,x,y,20);
    			}
    		}	}
    		else if(direction == 1) {
    			if(state == 0) {
        			if(typeIndex == 20)
        			 graphics.drawRegion(GameCanvas.missileLauncherImage, 0, 0, 15, 35, 6, x, y, 20);
        			else graphics.drawRegion(GameCanvas.vehiclesImage,frameX[typeIndex * 3],frameY[typeIndex * 3],frameWidth[typeIndex * 3],frameHeight[typeIndex * 3],6,x,y,20);
        		}else {
        			if(altFrame==1) graphics.drawRegion(GameCanvas.vehiclesImage,frameX[(typeIndex * 3)+2],frameY[(typeIndex * 3)+2],frameWidth[(typeIndex * 3)+2],frameHeight[(typeIndex * 3)+2],6,x,y,20);
    			    else {
        				if(typeIndex == 20) typeIndex = 3;
        				graphics.drawRegion(GameCanvas.vehiclesImage,frameX[(typeIndex * 3)+1],frameY[(typeIndex * 3)+1],frameWidth[(typeIndex * 3)+1],frameHeight[(typeIndex * 3)+1],6,x,y,20);
        			}
        		
    		}
    		}
    		else if(direction == 2) {
    			if(state == 0) {
        			if(typeIndex == 20)
        			 graphics.drawRegion(GameCanvas.missileLauncherImage, 0, 0, 15, 35, 0, x, y, 20);
        			else graphics.drawRegion(GameCanvas.vehiclesImage,frameX[typeIndex * 3],frameY[typeIndex * 3],frameWidth[typeIndex * 3],frameHeight[typeIndex * 3],0,x,y,20);
        		}else {
        			if(altFrame==1) graphics.drawRegion(GameCanvas.vehiclesImage,frameX[(typeIndex * 3)+2],frameY[(typeIndex * 3)+2],frameWidth[(typeIndex * 3)+2],frameHeight[(typeIndex * 3)+2],0,x,y,20);
    			    else {
        				if(typeIndex == 20) typeIndex = 3;
        				graphics.drawRegion(GameCanvas.vehiclesImage,frameX[(typeIndex * 3)+1],frameY[(typeIndex * 3)+1],frameWidth[(typeIndex * 3)+1],frameHeight[(typeIndex * 3)+1],0,x,y,20);
        			}
    		}
    		}
    		else if(direction == 3) {
    			if(state == 0) {
        			if(typeIndex == 20)
        			 graphics.drawRegion(GameCanvas.missileLauncherImage, 0, 0, 15, 35,5, x, y, 20);
        			else graphics.drawRegion(GameCanvas.vehiclesImage,frameX[typeIndex * 3],frameY[typeIndex * 3],frameWidth[typeIndex * 3],frameHeight[typeIndex * 3],5,x,y,20);
        		}else {
        			if(altFrame==1) {
        			graphics.drawRegion(GameCanvas.vehiclesImage,frameX[(typeIndex * 3)+2],frameY[(typeIndex * 3)+2],frameWidth[(typeIndex * 3)+2],frameHeight[(typeIndex * 3)+2],5,x,y,20);
        			}
        			else {
        				if(typeIndex == 20) typeIndex = 3;
        				graphics.drawRegion(GameCanvas.vehiclesImage,frameX[(typeIndex * 3)+1],frameY[(typeIndex * 3)+1],frameWidth[(typeIndex * 3)+1],frameHeight[(typeIndex * 3)+1],5,x,y,20);
        			}
        		}
    		}
    		
    	
        // Effects run only in state 0, after the body, so they draw on top of it.
        if(typeIndex == 3 && state == 0)
        {
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            drawSp2(graphics);
        }
        if(typeIndex == 20 && state == 0)
        {
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            
            drawSp1(graphics);
        }
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Inclusive bounds test of one point against 0..screenWidth and 0..screenHeight that also
     * records the result in insideCanvas. In state 1 it answers false without touching
     * insideCanvas.
     */
    private boolean isInsideCanvas(int posX, int posY)
    {
        if(state == 1)
            return false;
        if(posX >= 0 && posX <= GameCanvas.screenWidth && posY >= 0 && posY <= GameCanvas.screenHeight)
        {
            insideCanvas = 1;
            return true;
        } else
        {
            insideCanvas = 0;
            return false;
        }
    }

    /**
     * True when any of the four corners of the inherited box lies on screen. Because &&
     * short-circuits, checking stops at the first corner found inside, so outside state 1
     * insideCanvas ends as 1 exactly when the result is true. In state 1 every corner fails, so
     * the missile counts as out of view and its hitbox is collapsed to 0x0.
     */
    private boolean isInView()
    {
        if(!isInsideCanvas(x, y) && !isInsideCanvas(x + width, y) && !isInsideCanvas(x, y + height) && !isInsideCanvas(x + width, y + height))
        {
            if(state == 1)
            {
                hitbox.width = 0;
                hitbox.height = 0;
            }
            return false;
        } else
        {
            return true;
        }
    }
    
    /**
     * Runs once per tick: moves by speed and tests hits while in view, or reverses once after
     * leaving view, then computes the grid cell, applies the level scroll and copies the position
     * into the hitbox. Hit tests read fxX/fxY or drawX/drawY as set by render, so they use the
     * spot drawn on the previous frame.
     */
    public final void update()
    {
        tickCount++;
        if(isInView())
        {
        	this.wasInView = true;
            switch(direction)
            {
            case 0:
                y -= speed;
                break;

            case 2:
                y += speed;
                break;

            case 3:
                x -= speed;
                break;

            case 1:
                x += speed;
                break;
            }
            // Only types 3 and 20 carry effects that can damage BombStage parts.
            if (typeIndex== 3 || typeIndex==20) {
            	if(typeIndex == 20){
					 // Type 20 counts as near while its hitbox meets a 50x50 box at (baseX-5,
					 // baseY-5); this is re-evaluated every tick.
					 if(overlapsSprite(BombStage.baseX-5,BombStage.baseY-5,50,50)) {
						nearPlayer = 1;
					 }else nearPlayer = 0;   
            }
                else if(overlapsSprite(45,45, 55, 55)) {
					nearPlayer = 1;
				}

            
            if(nearPlayer == 1) {
               // Each of the three parts is tested only while its BombStage show flag is 0; a hit
               // sets it to 1, so no missile can hit that part again until the flag returns to 0.
               if(BombStage.showBombLeft==0) {
            // Part rectangle relative to the stage base; overlapsRects adds baseX/baseY back.
            targetX=(byte) BombStage.turretOffsetX;
            targetY=(byte) BombStage.turretOffsetY;
            targetWidth= (byte)BombStage.cannonOffsetX;
            targetHeight = (byte)BombStage.cannonOffsetY;
            // The hit point is a 5x5 square at the effect's last drawn top-left; each hit costs
            // planeHealth 2 and restarts switchTimer.
            if(typeIndex == 3 && overlapsRects(fxX,fxY,5,5,targetX,targetY,targetWidth,targetHeight) ) {
				BombStage.showBombLeft = 1;
				BombStage.switchTimer = 0;
				BombStage.hitKind = 0;
				BombStage.planeHealth-=2;
			}
       if(typeIndex == 20 && overlapsRects(drawX,drawY,5 ,5,targetX,targetY,targetWidth,targetHeight) ) {
				BombStage.showBombLeft = 1;
				BombStage.switchTimer = 0;
				BombStage.hitKind = 0;
				BombStage.planeHealth-=2;
		}}
               // Second part: a hit also places GameLevel's effect at (baseX+26, baseY+20) and
               // clears hitLatch.
               if(BombStage.showBombRight==0) {
            	   targetX=(byte) BombStage.bombOffsetX;
                   targetY=(byte) BombStage.bombOffsetY;
                   targetWidth= (byte)BombStage.aimOffsetX;
                   targetHeight = (byte)BombStage.aimOffsetY;
                   if(typeIndex == 3 && overlapsRects(fxX,fxY,5,5,targetX,targetY,targetWidth,targetHeight) ) {
       				BombStage.showBombRight = 1;
       				BombStage.switchTimer = 0;
       				BombStage.planeHealth-=2;
       				GameLevel.effectX = BombStage.baseX + 26;
       				GameLevel.effectY = BombStage.baseY + 20;
       				BombStage.hitLatch = 0;
       			}
               if(typeIndex == 20 && overlapsRects(drawX,drawY, 5 , 5,targetX,targetY,targetWidth,targetHeight)) {
				BombStage.showBombRight = 1;
				BombStage.switchTimer = 0;
				BombStage.planeHealth-=2;
				GameLevel.effectX = BombStage.baseX + 26;
				GameLevel.effectY = BombStage.baseY + 20;
				BombStage.hitLatch = 0;
			}
            }
               // Third part: a hit clears hitPhase rather than hitKind.
               if(BombStage.showBombMid==0) {
            	   targetX=(byte) BombStage.flashOffsetX;
                   targetY=(byte) BombStage.flashOffsetY;
                   targetWidth= (byte)BombStage.shieldOffsetX;
                   targetHeight = (byte)BombStage.shieldOffsetY;
                   if(typeIndex == 3 && overlapsRects(fxX,fxY, 5,5,targetX,targetY,targetWidth,targetHeight) ) {
       				BombStage.showBombMid = 1;
       				BombStage.switchTimer = 0;
       				BombStage.hitPhase  = 0;
       				BombStage.planeHealth-=2;
       			}
               if(typeIndex == 20 && overlapsRects(drawX,drawY, 5,5,targetX,targetY,targetWidth,targetHeight)) {
				BombStage.showBombMid = 1;
				BombStage.switchTimer = 0;
				BombStage.hitPhase  = 0;
				BombStage.planeHealth-=2;
			}
            }
            }
            }
            
        }else if(this.wasInView) {
        	// Reverses the heading, 0 with 2 and 1 with 3; clearing wasInView below makes this
        	// happen once per exit, and the missile does not move by speed on this tick.
        	switch(direction) {
        	case 0:
        		direction = 2;
        		break;
        	case 1:
        		direction = 3;
        		break;
        	case 2: direction = 0;
        		break;
        	case 3:
        		direction =1;
        	}
        	this.wasInView = false;
        }
        // The cell uses the position before the scroll shift below. Integer division truncates
        // toward zero: an offset x - baseX of 100 gives 126/64 = 1, and any offset from -89 to 37
        // gives cell 0.
        cellY = (y - BombStage.baseY + 26)/64;
        cellX = (x - BombStage.baseX + 26)/64;
        // Shifts the missile with the level scroll after movement and hit tests, so the next
        // isInView sees the scrolled position.
        x -= GameLevel.stepX;
        y -= GameLevel.stepY;
        // Copies only the position; the hitbox keeps the width and height set in the constructor
        // or zeroed by isInView.
        hitbox.x = x;
        hitbox.y = y;
    }
}

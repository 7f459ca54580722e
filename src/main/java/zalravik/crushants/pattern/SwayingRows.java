/*
 * Drops nine sprites in three close lanes, and each may once loop back up and then down again
 * during its descent. flipAngles drives the loop: update moves a sprite by -cos(angle) times its
 * speed, so 180 is a plain fall and angles near 360 carry it upward. hasTurned limits each sprite
 * to one loop, and isFlipping marks a loop in progress.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class SwayingRows extends Formation	{

		boolean[][] hasTurned;
		boolean[][] isFlipping;
		int[][] flipAngles;
	
		@Override
		public void initialize() {
			
			speedY = (int) ((baseSpeedY*4f)+Constants.combo);
			speedX = (int) (baseSpeedX*2f);
			rowSpacing = (((Constants.screenHeight)/480)*150);  //higher is lower
			rowCounts = new int[] {3,3,3,0,0,0,0,0,0};
			rotations = new int[5][10];
			slots = new int[5][10];
			directions = new int[5][10];
			isFlipping = new boolean[5][10];
			hasTurned = new boolean[5][10];
			flipAngles = new int[5][10];
			
			// Must equal the 3+3+3 entries in rowCounts, or the distinct-slot loop cannot
			// finish.
			unitCount = 9; //total number of units
			boolean[] used = new boolean[unitCount];
			for (int n = 0; n < unitCount;n++) {
				used[n] = false;
			}
			
			
			//set initial column rotation and direction of travel
			for (int x = 0; x < 5; x++) {
				for (int y = 0; y < rowCounts[x]; y++) {
					rotations[x][y] = 180;
					flipAngles[x][y] = 180;
					directions[x][y] = (random.nextInt(2)==0)?-1:1;
					isFlipping[x][y] = false;
					hasTurned[x][y] = false;
				}
			}
			
			//setup starting x position
			int startX = random.nextInt(Constants.screenWidth-unitSize*2) + unitSize / 3; 
				
			//create column sprites and set initial ones at starting y positions
			for (int x = 0; x < 5; x++) {
				for (int y = 0; y < rowCounts[x]; y++) {
					//randomize sprite
					int pick;
					do {
						pick = random.nextInt(unitCount);
					} while (used[pick]);
					used[pick] = true;
					slots[x][y] = pick;
					sprites[x][y] = new RotatableSprite();
					spawned += 1;
					
					// Lanes are only a third of a unit apart, cast to int before the offset is
					// applied.
					sprites[x][y].setPosition((slots[x][y]%3-1)*(int)((float)unitSize/3f)+startX, -50-slots[x][y]*rowSpacing);
				}
			}
		}		
		
		
		@Override
		public void update()	{
			
			if (!paused)	{

				if (!halted)	{

					for (int x = 0; x < 5; x++) {
						for (int y = 0; y < rowCounts[x]; y++) {
							
							if (!destroyed[x][y])	{

								//adjust angle
								if (isFlipping[x][y] == false && random.nextInt(10) == 0)
									directions[x][y] = directions[x][y] * -1;
								if (isFlipping[x][y])
									flipAngles[x][y] += 9*directions[x][y];
								// A loop starts on a 1-in-10 chance once the sprite's y exceeds
								// half its height, and only if the sprite has never looped.
								if (random.nextInt(10) == 0 && isFlipping[x][y] == false && sprites[x][y].getY() > sprites[x][y].getHeight() / 2 && hasTurned[x][y] == false)	{
									isFlipping[x][y] = true;
									hasTurned[x][y] = true;
								}
								// A loop ends after a full 360-degree turn either way: at +9 per
								// frame from 180 the angle passes 540 after 41 frames, and at -9
								// it passes -180 likewise; the angle then resets to a plain fall.
								if (isFlipping[x][y] && (flipAngles[x][y] > 540 || flipAngles[x][y] < -180))	{
									isFlipping[x][y] = false;
									flipAngles[x][y] = 180;
								}
									
								// Speed is speedY plus progress/20, and x never changes.
								sprites[x][y].setPosition(sprites[x][y].getX(), 
										sprites[x][y].getY()-(int)(Math.cos(Math.toRadians(flipAngles[x][y]))*(speedY+getProgress()/20f)));
										
							}
							
						}
					}
					
				}
				

			}
			
		}
	
	}

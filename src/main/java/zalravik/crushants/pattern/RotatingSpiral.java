/*
 * Moves six sprites in three lanes through a repeating step pattern: down, sideways, down, then
 * sideways the other way. directions is reused as a per-sprite counter that update bumps whenever
 * frameCount is a multiple of 6. counter/3 is the phase, and its parity and remainder mod 4 pick
 * both the motion and the facing.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class RotatingSpiral extends Formation	{

		/**
		 * Per-sprite sign, 1 or -1, that mirrors the sideways moves and the facing.
		 */
		int[][] spinSpeeds;
	
		@Override
		public void initialize() {
			
			speedY = (int) ((baseSpeedY*3f)+Constants.combo);
			speedX = (int) (baseSpeedX*4f);
			rowSpacing = (((Constants.screenHeight)/480)*150);  //higher is lower
			rowCounts = new int[] {2,2,2,0,0,0,0,0,0};
			rotations = new int[5][10];
			slots = new int[5][10];
			directions = new int[5][10];
			spinSpeeds = new int[5][10];
			
			unitCount = 6; //total number of units
			boolean[] used = new boolean[unitCount];
			for (int n = 0; n < unitCount;n++) {
				used[n] = false;
			}
			
			
			//set initial column rotation and direction of travel
			for (int x = 0; x < 5; x++) {
				for (int y = 0; y < rowCounts[x]; y++) {
					rotations[x][y] = 180;
					directions[x][y] = (random.nextInt(2)==0)?-1:1;
					directions[x][y] = random.nextInt(4);  //used here to save info about where to 1/4 pause
					spinSpeeds[x][y] = (random.nextInt(2)==1)?1:-1;  //1 or -1
				}
			}
			
			//setup starting x position
			random.nextInt(Constants.screenWidth-unitSize*4);
			int startX = unitSize;
			// startX ends as screenWidth - 3*unitSize, e.g. 360 for width 480 and unitSize 40.
			startX = Constants.screenWidth-unitSize*4+startX;

			//create column sprites and set initial ones at starting y positions
			for (int x = 0; x < 5; x++) {
				for (int y = 0; y < rowCounts[x]; y++) {
					//randomize sprite
					int pick;
					do {
						pick = random.nextInt(unitCount);
					} while (used[pick]);
					used[pick] = true;

					sprites[x][y] = new RotatableSprite();
					spawned += 1;
					
					slots[x][y] = pick;
					// slot%3 puts sprites in lanes one unit apart around startX, and each slot
					// gets its own row height.
					sprites[x][y].setPosition((slots[x][y]%3-1)*unitSize+startX, -50-slots[x][y]*rowSpacing);
				}
			}
		}		
		
		
		@Override
		public void update()	{
			
			if (!halted && !paused)	{

				for (int x = 0; x < 5; x++) {
					for (int y = 0; y < rowCounts[x]; y++) {
						
						if (!destroyed[x][y])	{

											
								// Even phases move only down, by speedY+progress/30; phase%4 == 1
								// moves by +spin*speedX and phase%4 == 3 by the opposite amount,
								// with no vertical step.
								sprites[x][y].setPosition(
										Math.round(sprites[x][y].getX()+(((((directions[x][y]/3%4==1)?1:-1)*spinSpeeds[x][y]*(directions[x][y]/3%2))*speedX))), 
										Math.round(sprites[x][y].getY()+(speedY+getProgress()/30f)*((directions[x][y]/3+1)%2)));
								if (frameCount%6==0) directions[x][y]++;
								// Facing is 180*spin on even phases, 90*spin on phase 1 and
								// 270*spin on phase 3; the counter starts at 0 to 3, so a sprite
								// begins in phase 0 or, at 3, in phase 1.
								rotations[x][y] = 90*spinSpeeds[x][y]*(1+((directions[x][y]/3%2==0)?1:(directions[x][y]/3%4==1)?0:2));
						}
						
					}
				}
				
					
				

			}
			
		}
	
	}

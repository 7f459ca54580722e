/*
 * Drops six sprites in three rows of two, each swinging its heading back and forth like a pendulum
 * so that it traces arcs while drifting down. initialize sets each sprite's swing direction and
 * starting side from its slot's parity; update then turns the heading about 10 degrees per frame
 * and moves the sprite along it. No group sprites are used, since groupCount is 0.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class OrbitingSweep extends Formation	{

		@Override
		public void initialize() {
		
			speedY = (int) ((baseSpeedY*4f)+Constants.combo);
			speedX = (int) (baseSpeedX*4f);
			rowSpacing = (((Constants.screenHeight)/480)*170);  //higher is lower
			
			//sprites per row, up to max of 10 columns
			rowCounts = new int[] {2,2,2,0,0,0,0,0,0};
			
			rotations = new int[5][10];
			slots = new int[5][10];
			directions = new int[5][10];
			
			groupRotations = new int[5];
			groupDirections = new int[5];
			groupSlots = new int[5];

			
			groupCount = 0; //number of groups
			unitCount = 6; //total number of units
			boolean[] used = new boolean[unitCount];
			for (int n = 0; n < unitCount;n++) {
				used[n] = false;
			}
			
			
			//set initial column rotation
			for (int x = 0; x < 5; x++) {
				for (int y = 0; y < rowCounts[x]; y++) {
					rotations[x][y] = 180;
				}
			}
			

			//setup starting x position
			int startX = random.nextInt(Constants.screenWidth - unitSize * 2) + unitSize / 2; 
				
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
					// Odd slots start left of startX and swing with +1; even slots start right and
					// swing with -1. unitSize/3 is integer division.
					directions[x][y] = (slots[x][y]%2==1)?1:-1;
					sprites[x][y] = new RotatableSprite();
					spawned += 1;
					
					sprites[x][y].setPosition(startX+unitSize/3*((slots[x][y]%2==1)?-1:1), -50-rowSpacing*(slots[x][y]/2));
				}
			}
			
			
		}		
		
		
		@Override
		public void update()	{
			
			if (!paused)	{

				if (!halted)	{

					float a = getProgress()/60f;

					for (int x = 0; x < 5; x++) {
						for (int y = 0; y < rowCounts[x]; y++) {					
							
							if (!destroyed[x][y])	{

								// Hitting an edge snaps the heading to one that points back
								// inward: 225 moves left and 135 moves right, and both still fall.
								if (sprites[x][y].getX()>fieldWidth-sprites[x][y].getWidth())
									rotations[x][y] = 225;
								if (sprites[x][y].getX()<0)
									rotations[x][y] = 135;
								
								// Rounding r ± 9.6 makes each step 10 degrees in practice, e.g.
								// 180 becomes 190 or 170; once the heading passes 270 or drops
								// below 90, the swing reverses.
								rotations[x][y] = (int) Math.round(rotations[x][y]+directions[x][y]*9.6);							
								
								if (rotations[x][y] > 270 || rotations[x][y] < 90)
									directions[x][y] = directions[x][y] * -1;

								
									// Heading 180 gives a pure descent by speedY+a, while 90 and
									// 270 move the sprite only sideways, by speedX.
									sprites[x][y].setPosition(
											(int) Math.round(sprites[x][y].getX()+speedX*Math.sin(Math.toRadians(rotations[x][y])))
												,
											(int) Math.round(sprites[x][y].getY()-(speedY+a)*Math.cos(Math.toRadians(rotations[x][y]))));
								
							}
							
						}
					}
					
					
				}
				

			}
			
		}
	
	}

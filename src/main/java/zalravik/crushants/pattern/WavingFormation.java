/*
 * Drops eight column sprites and four group sprites from a shared starting x, and each one weaves
 * side to side by steering its own angle. Column and group sprites run the same steering code on
 * parallel arrays. Each frame a sprite may reverse its steering at random, and its angle is sent
 * back inward at the field edges or when it drifts past 300 or below 60. It then moves by
 * sin(angle)*speedX sideways and by a progress-scaled step down, and the heading is computed from
 * that step.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class WavingFormation extends Formation	{

		/**
		 * Steering angle per column sprite; 180 means straight down.
		 */
		int[][] angles;
		int[] groupAngles;
	
		@Override
		public void initialize() {
			
			speedY = (int) ((baseSpeedY*2f)+Constants.combo);
			speedX = (int) (baseSpeedX*4f);
			rowSpacing = (((Constants.screenHeight)/480)*120);  //higher is lower
			rowCounts = new int[] {2,2,2,2,0,0,0,0,0};
			rotations = new int[5][10];
			slots = new int[5][10];
			directions = new int[5][10];
			angles = new int[5][10];
			groupRotations = new int[5];
			groupDirections = new int[5];
			groupSlots = new int[5];
			groupAngles = new int[5];
			
			groupCount = 4; //number of groups
			unitCount = 12; //total number of units
			boolean[] used = new boolean[unitCount];
			for (int n = 0; n < unitCount;n++) {
				used[n] = false;
			}
			
			
			//set initial column rotation and direction of travel
			for (int x = 0; x < 5; x++) {
				for (int y = 0; y < rowCounts[x]; y++) {
					rotations[x][y] = 180;
					angles[x][y] = 180;
					directions[x][y] = (random.nextInt(2)==0)?-1:1;
				}
			}
			for (int n = 0; n < groupCount; n++) {
				groupRotations[n] = 180;
				groupAngles[n] = 180;
				groupDirections[n] = (random.nextInt(2)==0)?-1:1;
			}

			//setup starting x position
			int startX = random.nextInt(Constants.screenWidth/2); 
				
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
					// Every sprite starts at the same x, between a quarter and three quarters of
					// the screen width; only its slot's row height differs.
					sprites[x][y].setPosition(Constants.screenWidth/4+startX, -50-slots[x][y]*rowSpacing);
				}
			}
			
			//create group sprites and set initial ones at starting y positions
			for (int n = 0; n < groupCount; n++) {
				// Groups draw from the same used array, so slots 0-11 are shared: eight column
				// sprites plus four groups exactly fill unitCount, which lets this loop finish.
				int pick;
				do {
					pick = random.nextInt(unitCount);
				} while (used[pick]);
				used[pick] = true;
				groupSlots[n] = pick;
				groupSprites[n] = new RotatableSprite();
				groupSprites[n].setPosition(Constants.screenWidth/4+startX, -50-groupSlots[n]*rowSpacing);
			}
		}		
		
		
		@Override
		public void update()	{
			
			if (!paused)	{

				if (!halted)	{

					float a = getProgress()/48f;

					for (int x = 0; x < 5; x++) {
						for (int y = 0; y < rowCounts[x]; y++) {					
							
							if (!destroyed[x][y])	{

								// At the right edge the angle jumps to 216 (sin is negative, so
								// the sprite moves left); at the left edge it jumps to 144 (moving
								// right).
								if (sprites[x][y].getX()>fieldWidth-sprites[x][y].getWidth())
									angles[x][y] = 216;
								if (sprites[x][y].getX()<0)
									angles[x][y] = 144;
								
								// A 2-in-10 chance per frame reverses steering, so the angle
								// mostly jitters around its value in 5-degree steps.
								if (random.nextInt(10) < 2)

								{

									directions[x][y] *= -1;

								}																	
								// Angles beyond 300 are pulled back to 144, and angles under 60 to
								// 216.
								if (angles[x][y] > 300) {

									angles[x][y] = 144;

								}
								if (angles[x][y] < 60) {

									angles[x][y] = 216;

								}
								angles[x][y] = (angles[x][y]+directions[x][y]*5);

								
								float b = 1+a;
								// x - sin(angle+180)*speedX equals x + sin(angle)*speedX; y grows
								// by scale*speedY*(1+progress/48), truncated to int.
								sprites[x][y].setPosition((int)Math.round(
										sprites[x][y].getX()-Math.sin(Math.toRadians(angles[x][y]+180))*speedX)
											,
										sprites[x][y].getY()+(int)(scale*speedY*b));
								// The heading uses the same x and y steps as the move, plus 180,
								// so at angle 180 the sprite faces 180.
								rotations[x][y] = -(int)Math.toDegrees(Math.atan2(-Math.sin(Math.toRadians(angles[x][y]+180))*speedX,(int)(scale*speedY*b)))+180;
														
							}
						}
					}
					
					// Group sprites repeat the column logic using groupAngles and groupDirections.
					for (int n = 0; n < groupCount; n++) {
						if (groupSprites[n].getX()>fieldWidth-groupSprites[n].getWidth())
							groupAngles[n] = 216;
						if (groupSprites[n].getX()<0)
							groupAngles[n] = 144;
						
						if (random.nextInt(10) < 2)
							groupDirections[n] *= -1;									
						if (groupAngles[n] > 300) {

							groupAngles[n] = 144;

						}
						if (groupAngles[n] < 60) {

							groupAngles[n] = 216;

						}
						groupAngles[n] = (groupAngles[n]+groupDirections[n]*5);

						
						float b = 1+a;
						groupSprites[n].setPosition(
								(int) Math.round(groupSprites[n].getX()-(Math.sin(Math.toRadians(groupAngles[n]+180))*speedX))
									,
								groupSprites[n].getY()+(int)(scale*speedY*b));
						groupRotations[n] = -(int)Math.toDegrees(Math.atan2(-Math.sin(Math.toRadians(groupAngles[n]+180))*speedX,(int)(scale*speedY*b)))+180;
						
					}
					
					
				}
				

			}
			
		}
	
	}

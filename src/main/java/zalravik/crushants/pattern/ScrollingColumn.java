/*
 * Drops six sprites straight down in three lanes, and each sprite gets a brief speed burst inside
 * its own random band of y values. initialize assigns distinct slots and a threshold per sprite;
 * update changes only y, so the lanes never shift sideways.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class ScrollingColumn extends Formation	{

		/**
		 * Top of each sprite's 200-pixel burst band, from 0 to 250.
		 */
		int[][] thresholds;
	
		@Override
		public void initialize() {
		
			speedY = (int) ((baseSpeedY*3f)+Constants.combo);
			speedX = (int) (baseSpeedX*2f);
			rowSpacing = (((Constants.screenHeight)/480)*120);  //higher is lower
			rowCounts = new int[] {2,2,2,0,0,0,0,0,0};
			rotations = new int[5][10];
			slots = new int[5][10];
			directions = new int[5][10];
			thresholds = new int[5][10];
			
			unitCount = 6; //total number of units
			boolean[] used = new boolean[unitCount];
			for (int n = 0; n < unitCount;n++) {
				used[n] = false;
			}
			
			
			//set initial column rotation
			for (int x = 0; x < 5; x++) {
				for (int y = 0; y < rowCounts[x]; y++) {
					rotations[x][y] = 180;
					directions[x][y] = (random.nextInt(2)==0)?-1:1;
					thresholds[x][y] = random.nextInt(251);
				}
			}
			

			//setup starting x position
			int startX = random.nextInt(Constants.screenWidth - unitSize * 3) + unitSize; 
				
			//create column sprites and set initial ones at starting y positions
			for (int x = 0; x < 5; x++) {
				for (int y = 0; y < rowCounts[x]; y++) {
					
					sprites[x][y] = new RotatableSprite();
					spawned += 1;
					
					//randomize sprite
					int pick;
					do {
						pick = random.nextInt(unitCount);
					} while (used[pick]);
					used[pick] = true;
					slots[x][y] =  pick;
					// The lane from slot%3 is one unit left of, at, or one unit right of startX;
					// the 50-pixel start offset is multiplied by scale.
					sprites[x][y].setPosition((slots[x][y]%3-1)*unitSize+startX, -(int)( (scale)*50f )-rowSpacing*slots[x][y]);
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

								
									// The per-frame step is speedY, plus 6 while y is strictly
									// between threshold and threshold+200, plus progress/24 capped
									// at 10; e.g. threshold 100, y 150 and progress 48 give
									// speedY+8.
									sprites[x][y].setPosition(
											sprites[x][y].getX(),
											Math.round(sprites[x][y].getY()+speedY+((sprites[x][y].getY() > thresholds[x][y] && sprites[x][y].getY() < thresholds[x][y]+200)?6:0)+Math.min(10, (getProgress()/24f))));
											
							}
							
						}
					}
					
					
				}
				

			}
			
		}
	
	}

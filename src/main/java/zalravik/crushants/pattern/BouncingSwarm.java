/*
 * Moves eight sprites down the screen in four pairs, each sprite wobbling left and right around
 * its own home x, while two group sprites zigzag between the field edges. initialize draws the
 * four pair x positions into fields, and update reads them every frame to rebuild each sprite's
 * home x, so both methods must use the same slot-to-column formula. Speeds grow with
 * getProgress(): horizontal steps scale by a+1 and vertical steps by a/3+1, where a is progress
 * divided by 60. Nothing moves while paused or halted.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class BouncingSwarm extends Formation	{

	/**
	 * Left edges of the four pair columns; slot/2 selects one, so slots 0-1 use startX0 and slots
	 * 6-7 use startX3.
	 */
	int startX0 = 0;
	int startX1 = 0;
	int startX2 = 0;
	int startX3 = 0;

		@Override
		public void initialize() {
		
			speedY = (int) ((baseSpeedY*2f)+Constants.combo);
			speedX = (int) (baseSpeedX*4f);
			// The division by 480 is integer division, so an 800-pixel screen gives 1*250 = 250
			// and a 960-pixel one gives 500.
			rowSpacing = (((Constants.screenHeight)/480)*250);  //higher is lower
			rowCounts = new int[] {2,3,3,0,0,0,0,0,0};
			rotations = new int[5][10];
			slots = new int[5][10];
			directions = new int[5][10];
			groupRotations = new int[5];
			groupDirections = new int[5];
			groupSlots = new int[5];

			
			groupCount = 2; //number of groups
			unitCount = 8; //total number of units
			boolean[] used = new boolean[unitCount];
			for (int n = 0; n < unitCount;n++) {
				used[n] = false;
			}
			
			
			//set initial column rotation and direction of travel
			for (int x = 0; x < 5; x++) {
				for (int y = 0; y < rowCounts[x]; y++) {
					rotations[x][y] = 180;
					directions[x][y] = (random.nextInt(2)==0)?-1:1;
				}
			}
			for (int n = 0; n < groupCount; n++) {
				groupRotations[n] = 180;
				groupDirections[n] = (random.nextInt(2)==0)?-1:1;
			}

			//setup starting x positions
			startX0 = random.nextInt(Constants.screenWidth-unitSize*4); 
			startX1 = random.nextInt(Constants.screenWidth-unitSize*4); 
			startX2 = random.nextInt(Constants.screenWidth-unitSize*4); 
			startX3 = random.nextInt(Constants.screenWidth-unitSize*4); 
				
			
			//create column sprites and set initial ones at starting y positions
			for (int x = 0; x < 5; x++) {
				for (int y = 0; y < rowCounts[x]; y++) {
					//randomize sprite
					int pick;
					// This loop gives each sprite a distinct slot from 0 to 7, and it ends only
					// because rowCounts sums to exactly unitCount (2+3+3 = 8).
					do {
						pick = random.nextInt(unitCount);
					} while (used[pick]);
					used[pick] = true;
					slots[x][y] = pick;
					sprites[x][y] = new RotatableSprite();
					
					
					spawned += 1;
					// Home x with unitSize 40 and startX0 100: slot 0 (right member) lands at
					// 100+20+60 = 180 and slot 1 (left member) at 100-20+60 = 140; y adds up to 30
					// pixels of jitter either way around the pair's row.
					int cX = (slots[x][y]/2==0)?startX0:(slots[x][y]/2==1)?startX1:(slots[x][y]/2==2)?startX2:startX3;
					int cY = slots[x][y]%2; //location goes 1,0,1,0,1
					sprites[x][y].setPosition(cX+((cY==1)?-1:1)*unitSize/2+3*unitSize/2, -50-rowSpacing*(slots[x][y]/2)+(random.nextInt(30*2+1)-30));
					// Right members start moving right and left members start moving left, so each
					// pair first spreads apart.
					if (cY==0)
						directions[x][y] = 1;
					else
						directions[x][y] = -1;
				}
			}
			
			//create group sprites and set initial ones at starting y positions
			for (int n = 0; n < groupCount; n++) {
				groupSprites[n] = new RotatableSprite();
				// Group sprites ignore the random columns: both start at the same x, and each
				// later one sits three row spacings higher.
				groupSprites[n].setPosition(160-unitSize/2, -120-rowSpacing*n*3);
			}
		}		
		
		
		@Override
		public void update()	{
			
			if (!paused)	{

				float a = getProgress()/60f;
				
				if (!halted)	{

					for (int x = 0; x < 5; x++) {
						for (int y = 0; y < rowCounts[x]; y++) {					
							
							if (!destroyed[x][y])	{

								// This is the sprite's offset from its home x, rebuilt with the
								// same formula as in initialize; past a quarter unit right it
								// turns left, past a quarter unit left it turns right, so it
								// oscillates within about ±unitSize/4 plus one step.
								if (
										sprites[x][y].getX() - 
										(
												((slots[x][y]/2==0)?startX0:(slots[x][y]/2==1)?startX1:(slots[x][y]/2==2)?startX2:startX3)+((slots[x][y]%2==1)?-1:1)*unitSize/2+3*unitSize/2
										)  
									> unitSize/4)
									directions[x][y] = -1;
								if (
										sprites[x][y].getX() - 
										(
												((slots[x][y]/2==0)?startX0:(slots[x][y]/2==1)?startX1:(slots[x][y]/2==2)?startX2:startX3)+((slots[x][y]%2==1)?-1:1)*unitSize/2+3*unitSize/2
										)  
									< -unitSize/4)
									directions[x][y] = 1;

								float amp = a+1;
								float speed = (a/3)+1;
								
								sprites[x][y].setPosition(
										(int) Math.round(sprites[x][y].getX()+(directions[x][y]*speedX)*amp)
											,
										sprites[x][y].getY()+(int)((speedY*scale)*speed));
								// Heading comes from atan2 of the horizontal step over the
								// vertical step, plus 180, so a sprite with no sideways motion
								// faces 180.
								rotations[x][y] = -(int)Math.toDegrees(Math.atan2(amp*(directions[x][y]*speedX),(speedY*scale)*speed))+180;
														
							}
						}
					}
					
					for (int n = 0; n < groupCount; n++) {
						// Group sprites bounce off the field edges instead of a home x.
						if (groupSprites[n].getX()>fieldWidth-groupSprites[n].getWidth())
							groupDirections[n] = -1;
						if (groupSprites[n].getX()<0)
							groupDirections[n] = 1;
						
						float amp = a+1;
						float speed = (a/3)+1;
						
						groupSprites[n].setPosition(
								(int) Math.round(groupSprites[n].getX()+(groupDirections[n]*speedX)*amp)
									,
								groupSprites[n].getY()+(int)((speedY*scale)*speed));
						groupRotations[n] = -(int)Math.toDegrees(Math.atan2(amp*(groupDirections[n]*speedX),(speedY*scale)*speed))+180;
						
						// This is a second nudge along the heading: at rotation 180 the x term is
						// zero and y grows by speedY+2 more, on top of the first move.
						groupSprites[n].setPosition(
								groupSprites[n].getX()-(int)(Math.sin(Math.toRadians(groupRotations[n]+180))*speedX),
								groupSprites[n].getY()+2-(int)(Math.cos(Math.toRadians(groupRotations[n]))*speedY));
										
						
					}
					
					
				}
				

			}
			
		}
	
	}

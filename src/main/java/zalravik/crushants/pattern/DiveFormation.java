/*
 * Drops three sprites in a trail from one shared column, each weaving left and right on a wobbling
 * heading as it falls. initialize puts all three at the same random x, one sprite height apart,
 * and gives each a random turning direction and a distinct slot. step runs once per frame unless
 * stopped or paused. It keeps each uncrushed sprite's heading in range, sometimes flips its turn,
 * moves it along the heading and points its rotation along the move.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Formation;
import zalravik.crushants.GameState;
import zalravik.crushants.RotatableSprite;

public class DiveFormation extends Formation {

	int[][] angles;
	int[] lanes;
	int[] slots;
	@Override
	public void initialize() {
		verticalSpeed = (int)(verticalFactor * 2 + GameState.combo);
		horizontalSpeed = (int)(horizontalFactor * 3f);
		spacing = (GameState.screenHeight/480) * 120;
		// Only row 7 holds sprites, which is why the per-row arrays have nine entries.
		rowCounts = new int[]{0,0,0,0,0,0,0,3,0};
		rotations = new int[9][10];
		slotIndices = new int[9][10];
		directions = new int[9][10];
		angles = new int[9][10];
		rowTimers = new int[9];
		rowOffsets = new int[9];
		rowStates = new int[9];
		slots = new int[9];
		counter = 0;
		slotCount = 3;
		lanes = new int[3];
		boolean[] u = new boolean[slotCount];
		for(int i = 0; i < slotCount; i++)
			u[i] = false;
		for(int i = 0; i < 9; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				rotations[i][j] = 180;
				angles[i][j] = 180;
				this.directions[i][j] = (random.nextInt(2)==0)?-1:1;
			}
		}
		int startX = random.nextInt(GameState.screenWidth-spriteWidth*2)+spriteWidth/2;
		for(int i = 0; i < 9; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				
				int q = 0;
				do {
					q = random.nextInt(slotCount);
				} while(u[q]);
				u[q] = true;
				this.slotIndices[i][j] = q;
				sprites[i][j] = new RotatableSprite();
				spawnCount++;
				sprites[i][j].setPosition(startX, -100 -spriteHeight*j);
			
			}
		}
		
	}
	
	@Override
	public void step() {
		if(stopped || paused)
			return;
		for(int i= 0; i < 9; i++)
			for(int j = 0; j < rowCounts[i]; j++) {
				if(crushed[i][j])
					continue;
				// The right wall sets the heading to 216 degrees, whose x step below is negative,
				// and the left wall sets 144, whose x step is positive.
				if(sprites[i][j].getX() > fieldWidth - sprites[i][j].getWidth()) {
					angles[i][j] = 216;
				}
				if(sprites[i][j].getX() < 0) {
					angles[i][j] = 144;
				}
				// The two values 0 and 1 out of ten reverse the 5-degree turn on about one frame
				// in five, so the heading drifts at random.
				if(random.nextInt(10) < 2) {
					this.directions[i][j] *= -1;
				}
				if(angles[i][j] > 300)
					angles[i][j] = 144;
				if(angles[i][j] < 60)
					angles[i][j] = 216;
				angles[i][j] += this.directions[i][j] * 5;
				// A difficulty() of 50 makes the fall 1.5 times faster.
				float fallBoost = (difficulty()/100f) + 1;
				// Sprites in state 2 move without the extra speed bonus
				int bonus = (states[i][j] == 2)?0:1;
				sprites[i][j].setPosition((	(int) Math.round((sprites[i][j].getX() - (((horizontalSpeed+bonus)* Math.sin(Math.toRadians(angles[i][j]+180)))))))
						,(sprites[i][j].getY()+(int)((verticalSpeed+bonus)*speedScale*fallBoost)));
				rotations[i][j] = -(int)(Math.toDegrees(Math.atan2((-Math.sin(Math.toRadians(angles[i][j]+180)))*(horizontalSpeed+bonus),(int)((bonus+verticalSpeed)*speedScale*fallBoost)))) + 180;
			}
	
	}

}

/*
 * Drops one sprite that weaves left and right as it falls, its heading drifting by random turns.
 * initialize places it in the left half of the screen, about 3.9 sprite heights above the top,
 * with a random turning direction. step runs once per frame unless stopped or paused. It pushes
 * the heading inward at the walls, flips the turn at random and keeps the heading between 60 and
 * 300 degrees. It then moves the sprite along the heading and points its rotation along the move.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Formation;
import zalravik.crushants.GameState;
import zalravik.crushants.RotatableSprite;

public class SwayFormation extends Formation {

	int[][] angles;
	int[] timer;
	@Override
	public void initialize() {
		verticalSpeed = (int)(verticalFactor * 2.5 + GameState.combo);
		horizontalSpeed = (int)(horizontalFactor * 5f);
		spacing = (GameState.screenHeight/480) * 120;
		// Only row 6 holds a sprite, so the per-row arrays need seven entries.
		rowCounts = new int[]{0,0,0,0,0,0,1,0,0};
		rotations = new int[7][10];
		slotIndices = new int[7][10];
		directions = new int[7][10];
		angles = new int[7][10];
		rowTimers = new int[7];
		rowOffsets = new int[7];
		rowStates = new int[7];
		timer = new int[7];
		counter = 0;
		slotCount = timer.length;
		boolean[] u = new boolean[slotCount];
		for(int i = 0; i < slotCount; i++)
			u[i] = false;
		for(int i = 0; i < 7; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				rotations[i][j] = 180;
				angles[i][j] = 180;
				this.directions[i][j] = (random.nextInt(2)==0)?-1:1;
			}
		}
		
		for(int i = 0; i < 7; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				
				int q = 0;
				do {
					q = random.nextInt(slotCount);
				} while(u[q]);
				u[q] = true;
				this.slotIndices[i][j] = q;
				sprites[i][j] = new RotatableSprite();
				spawnCount++;
				sprites[i][j].setPosition(random.nextInt(GameState.screenWidth/2),-(int)(spriteHeight*1.06f*3.7f));
			
			}
		}
		
	}
	
	@Override
	public void step() {
		if(stopped || paused)
			return;
		for(int i= 0; i < 7; i++)
			for(int j = 0; j < rowCounts[i]; j++) {
				if(crushed[i][j])
					continue;
				if(sprites[i][j].getX() > fieldWidth - sprites[i][j].getWidth()) {
					angles[i][j] = 216;
				}
				if(sprites[i][j].getX() < 0) {
					angles[i][j] = 144;
				}
				if(random.nextInt(10) < 2) {
					this.directions[i][j] *= -1;
				}
				// Outside 60 to 300 degrees the heading jumps to 144, which moves the sprite
				// right, or to 216, which moves it left.
				if(angles[i][j] > 300)
					angles[i][j] = 144;
				if(angles[i][j] < 60)
					angles[i][j] = 216;
				angles[i][j] += this.directions[i][j] * 5;
				float fallBoost = (difficulty()/100f) + 1;
				sprites[i][j].setPosition((	(int) Math.round((sprites[i][j].getX() - (horizontalSpeed* Math.sin(Math.toRadians(angles[i][j]+180))))))
						,(sprites[i][j].getY()+(int)(verticalSpeed*speedScale*fallBoost)));
				// A straight-down move makes the atan2 term 0 and the rotation 180; sideways
				// motion tilts the rotation away from 180.
				rotations[i][j] = -(int)(Math.toDegrees(Math.atan2((-Math.sin(Math.toRadians(angles[i][j]+180)))*horizontalSpeed,(int)(fallBoost*(verticalSpeed*speedScale))))) + 180;
			}
	
	}

}

/*
 * Drops ten sprites that start in two columns and zigzag across the screen, bouncing off its
 * edges. initialize gives each sprite a distinct slot from ten. Even slots start near the left
 * edge and move right, odd slots start at a random x and move left, and each pair of slots sits
 * higher than the one before. step predicts the next position and reverses direction if that would
 * leave the screen. It then sets the rotation and the position. Sprites more than half their
 * height above the top fall with no sideways motion.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Formation;
import zalravik.crushants.GameState;
import zalravik.crushants.RotatableSprite;

public class ZigzagFormation extends Formation {

	@Override
	public void initialize() {
		verticalSpeed = (int)(verticalFactor * 3 + GameState.combo);
		horizontalSpeed = (int)(horizontalFactor * 4f);
		spacing = (GameState.screenHeight/480) * 100;
		rowCounts = new int[]{3,3,4,0,0,0,0,0,0};
		rotations = new int[5][10];
		this.slotIndices = new int[5][10];
		this.directions = new int[5][10];
		rowTimers = new int[5];
		rowOffsets = new int[5];
		rowStates = new int[5];
		slotCount = 10;
		boolean[] u = new boolean[slotCount];
		for(int i = 0; i < slotCount; i++)
			u[i] = false;
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				rotations[i][j] = 180;
				this.directions[i][j] = (this.slotIndices[i][j]%2==0)?1:-1;
			}
		}
		int startX = random.nextInt(GameState.screenWidth-spriteWidth)+spriteWidth/2;
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				
				int q = 0;
				do {
					q = random.nextInt(slotCount);
				} while(u[q]);
				u[q] = true;
				slotIndices[i][j] = q;
				this.directions[i][j] = (slotIndices[i][j]%2==0)?1:-1;
				
				sprites[i][j] = new RotatableSprite();
				spawnCount++;
				int parity = q % 2;
			// Even slots start near x=0 with up to 50 px of jitter, and odd slots start at startX.
			// Each pair of slots sits 50 px higher than the one before.
			sprites[i][j].setPosition(startX*(parity)+((parity==0)?random.nextInt(50):0),-70 - ((q/2)*50));
			
			}
		}
		
	}
	
	@Override
	public void step() {
		if(stopped)
			return;
		// A difficulty() of 48 adds 1 px per frame to the fall.
		float speedUp = (difficulty()/48f);
		if(paused)
			return;
		for(int i= 0; i < 5; i++)
			for(int j = 0; j < rowCounts[i]; j++) {
				if(crushed[i][j])
					continue;
				
				// The sideways step is three quarters of the fall speed: with verticalSpeed 8 and
				// speedUp 0, x moves 6 px per frame, but it moves 0 while y is at or above minus
				// half the sprite height.
				int adx = sprites[i][j].getX() + (int)(((sprites[i][j].getY() > -sprites[i][j].getHeight()/2)?3.0*((verticalSpeed+speedUp)/4f):0)*this.directions[i][j]);
				int ady = Math.round(sprites[i][j].getY() + verticalSpeed+speedUp);
		
				if(adx > GameState.screenWidth-spriteWidth) {
					this.directions[i][j] = -1;
					adx = sprites[i][j].getX() + (int)(((sprites[i][j].getY() > -sprites[i][j].getHeight()/2)?3.0*((verticalSpeed+speedUp)/4f):0)*this.directions[i][j]);
				}
				if(adx < 0) {
					this.directions[i][j] = 1;
					adx = sprites[i][j].getX() + (int)(((sprites[i][j].getY() > -sprites[i][j].getHeight()/2)?3.0*((verticalSpeed+speedUp)/4f):0)*this.directions[i][j]);
				}
				rotations[i][j] = -(int)Math.toDegrees((Math.atan2(((sprites[i][j].getY() > -sprites[i][j].getHeight()/2)?3.0*((verticalSpeed+speedUp)/4f):0)*this.directions[i][j],  Math.round(verticalSpeed+speedUp))))+180;
				sprites[i][j].setPosition(adx, ady);
			}
	
	}

}

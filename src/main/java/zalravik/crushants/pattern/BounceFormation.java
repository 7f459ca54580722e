/*
 * Spawns six sprites that fall while bouncing between the side walls, each moving on a straight
 * diagonal. initialize sets the speeds from the shared factors and GameState.combo. It gives every
 * sprite a distinct random slot, which staggers its start height, and a random sideways direction.
 * step runs once per frame and does nothing while stopped or paused. For each uncrushed sprite it
 * reverses the direction at a wall, advances the sprite and turns its rotation toward the motion.
 */
package zalravik.crushants.pattern;

import java.util.Random;

import zalravik.crushants.Formation;
import zalravik.crushants.GameState;
import zalravik.crushants.RotatableSprite;

public class BounceFormation extends Formation {

	
	@Override
	public void initialize() {
		verticalSpeed = (int)(verticalFactor * 4 + GameState.combo);
		horizontalSpeed = (int)(horizontalFactor * 5f);
		spacing = (GameState.screenHeight/480) * 450;
		rowCounts = new int[]{2,2,2,0,0,0,0,0,0};
		rotations = new int[5][10];
		slotIndices = new int[5][10];
		directions = new int[5][10];
		slotCount = 6;
		boolean[] u = new boolean[slotCount];
		for(int i = 0; i < slotCount; i++)
			u[i] = false;
		
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				this.rotations[i][j] = 180;
				this.directions[i][j] = (random.nextInt(2)==0)?1:-1;
				int q = 0;
				// The loop always ends, because six sprites draw from six slots and so a free slot
				// remains for each draw.
				do {
					q = new Random().nextInt(slotCount);
				} while(u[q]);
				u[q] = true;
				this.slotIndices[i][j] = q;
			}
		}
		
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				sprites[i][j] = new RotatableSprite();
				spawnCount++;
				sprites[i][j].setPosition(random.nextInt(GameState.screenWidth-spriteWidth), -50 - spacing*this.slotIndices[i][j]);
			}
		}
	}
	
	@Override
	public void step() {
		if(stopped || paused)
			return;
		for(int i= 0; i < 5; i++)
			for(int j = 0; j < rowCounts[i]; j++) {
				if(crushed[i][j])
					continue;
				if(sprites[i][j].getX() > fieldWidth - sprites[i][j].getWidth()) {
					this.directions[i][j] = -1;
				}
				if(sprites[i][j].getX() < 0) {
					this.directions[i][j] = 1;
				}
				// With difficulty() at 30, speedUp is 0.5, so sideways speed grows by half and
				// fall speed by about a sixth.
				float speedUp = (difficulty()/60f);
				float fallBoost = (speedUp/3f + 1f);
				sprites[i][j].setPosition((int)Math.round((sprites[i][j].getX() + this.directions[i][j] * horizontalSpeed * (1f + speedUp))), sprites[i][j].getY() + (int)(verticalSpeed*speedScale*fallBoost));
				this.rotations[i][j] = -(int)Math.toDegrees((Math.atan2((int)((1f + speedUp)*(this.directions[i][j]*horizontalSpeed)), (int)(verticalSpeed*speedScale*fallBoost))))+180;
			}
	}

}

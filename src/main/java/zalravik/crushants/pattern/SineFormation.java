/*
 * Spawns seven sprites that fall on straight diagonals and reverse sideways at each wall.
 * initialize draws a distinct slot out of eight for each sprite, which sets how far above the
 * screen it starts, and a random sideways direction. step runs once per frame while not paused. It
 * moves each uncrushed sprite and turns its rotation toward its motion.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Formation;
import zalravik.crushants.GameState;
import zalravik.crushants.RotatableSprite;

public class SineFormation extends Formation {

	@Override
	public void initialize() {
		verticalSpeed = (int)(verticalFactor * 4 + GameState.combo);
		horizontalSpeed = (int)(horizontalFactor * 2f);
		spacing = (GameState.screenHeight/480) * 190;
		rowCounts = new int[]{3,3,1,0,0,0,0,0,0};
		slotCount = 8;
		boolean[] u = new boolean[slotCount];
		for(int i = 0; i < slotCount; i++)
			u[i] = false;
		// Seven sprites on eight slots leave one slot unused, so every draw ends.
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				this.rotations[i][j] = 180;
				this.directions[i][j] = (random.nextInt(2)==0)?-1:1;
				int q = 0;
				do {
					q = random.nextInt(slotCount);
				} while(u[q]);
				u[q] = true;
				this.slotIndices[i][j] = q;
			}
		}
		
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				sprites[i][j] = new RotatableSprite();
				spawnCount++;
				// With speedScale 1 and spacing 190, slot 3 starts at y = -50 - 570 = -620.
				sprites[i][j].setPosition(random.nextInt(GameState.screenWidth-spriteWidth), -(int)(speedScale*50) - spacing*this.slotIndices[i][j]);
			}
		}
	}
	
	@Override
	public void step() {
		if(!paused)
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
				float speedUp = (difficulty()/50f);
				float fallBoost = (speedUp/3f + 1f);
				sprites[i][j].setPosition(Math.round(sprites[i][j].getX() + this.directions[i][j] * horizontalSpeed * (1f + speedUp)), sprites[i][j].getY() + (int)(verticalSpeed*speedScale*fallBoost));
				this.rotations[i][j] = -(int)Math.toDegrees((Math.atan2((1f + speedUp)*(this.directions[i][j]*horizontalSpeed), (verticalSpeed*speedScale*fallBoost))))+180;
			}
	}

}

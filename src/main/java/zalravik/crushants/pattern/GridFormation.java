/*
 * Drops five sprites as a fixed block that falls straight down. initialize gives each sprite a
 * distinct slot from five and places it by slot. Slot 0 sits at posX, 1.5 sprite heights above the
 * top. Slots 1 and 2 sit one width to either side, one height up, and slots 3 and 4 sit at the
 * same sides, two heights up. step moves every uncrushed sprite only in y, scaled by difficulty(),
 * and the wall checks only change directions.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Formation;
import zalravik.crushants.GameState;
import zalravik.crushants.RotatableSprite;

public class GridFormation extends Formation {

	@Override
	public void initialize() {
		verticalSpeed = (int)(verticalFactor * 2 + GameState.combo);
		horizontalSpeed = (int)(horizontalFactor * 2f);
		spacing = (GameState.screenHeight/480) * 190;
		rowCounts = new int[]{1,2,2,0,0,0,0,0,0};
		rotations = new int[5][10];
		slotIndices = new int[5][10];
		directions = new int[5][10];
		slotCount = 5;
		RotatableSprite[] u = new RotatableSprite[slotCount];
		boolean[] d = new boolean[slotCount];
		for(int i = 0; i < slotCount; i++)
			d[i] = false;
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				this.rotations[i][j] = 180;
				this.directions[i][j] = (random.nextInt(2)==0)?-1:1;
			}
		}
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				int q = 0;
				do {
					q = random.nextInt(slotCount);
				} while(d[q]);
				d[q] = true;
				sprites[i][j] = new RotatableSprite();
				spawnCount++;
				this.slotIndices[i][j] = q;
				// u maps each slot to its sprite so the placement below can go by slot; all five
				// entries are filled because exactly five sprites are drawn.
				u[q] = sprites[i][j];
			}
		}
		// posX runs from spriteWidth to screenWidth - 2*spriteWidth, which leaves room for the
		// sprites placed one width to either side.
		int posX = random.nextInt(GameState.screenWidth-spriteWidth*3)+spriteWidth;
		u[0].setPosition(posX, (int)(-spriteHeight*1.5f));
		u[1].setPosition(posX-spriteWidth, -spriteHeight);
		u[2].setPosition(posX+spriteWidth, -spriteHeight);
		u[3].setPosition(posX-spriteWidth, -spriteHeight*2);
		u[4].setPosition(posX+spriteWidth, -spriteHeight*2);
		
	}
	
	@Override
	public void step() {
		if(paused)
			return;
		// A difficulty() of 28 doubles the fall speed.
		float speedUp = (difficulty()/28f);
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
				
				sprites[i][j].setPosition(sprites[i][j].getX(), sprites[i][j].getY() + (int)(verticalSpeed*speedScale*(1+speedUp)));
			}
	}
	
}

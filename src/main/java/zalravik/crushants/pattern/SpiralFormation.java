/*
 * Drops fifteen sprites in a close chain down one column, each swinging its heading back and forth
 * around 135 to 225 degrees so the chain snakes as it falls. initialize traces that swing once and
 * samples an angle and turning direction per slot. Each sprite takes the sample of its random
 * distinct slot. step turns each uncrushed sprite 4 degrees a frame, flips the turn at the limits
 * and moves it along the heading.
 */
package zalravik.crushants.pattern;

import java.util.Random;

import zalravik.crushants.Formation;
import zalravik.crushants.GameState;
import zalravik.crushants.RotatableSprite;

public class SpiralFormation extends Formation {

	/**
	 * Holds the vertical position apart from the sprite, because the drawn y is clamped at -180
	 * while this value may go lower.
	 */
	private int[][] trackY = new int[5][10];
	@Override
	public void initialize() {
		verticalSpeed = (int)(verticalFactor * 3 + GameState.combo);
		horizontalSpeed = (int)(horizontalFactor * 7f);
		spacing = (GameState.screenHeight/480) * 190;
		rowCounts = new int[]{5,5,5,0,0,0,0,0,0};
		rotations = new int[5][10];
		this.slotIndices = new int[5][10];
		this.directions = new int[5][10];
		counter = 0;
		slotCount = 15;
		boolean[] u = new boolean[slotCount];
		for(int i = 0; i < slotCount; i++)
			u[i] = false;
		
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				rotations[i][j] = 180;
				int q = 0;
				do {
				q = new Random().nextInt(slotCount);
				} while(u[q]);
				u[q] = true;
				this.slotIndices[i][j] = q;
			}
		}
		// Trace the swinging path and sample position, angle and direction for each slot
		int offset = 180;
		int dir = random.nextInt(2)==0?-1:1;
		int y = -spriteHeight;
		int x = (dir == 1) ? 75 : 240;
		int[] d = new int[slotCount];
		int[] d2 = new int[slotCount];
		int[] d3 = new int[slotCount];
		int[] d4 = new int[slotCount];
		// Each slot k keeps the values sampled at step 8k+4, because the write at step 8k goes to
		// the same index and is replaced.
		for(int j = 0; j < slotCount*8; j++) {
			if(j%4 == 0) {
				d[j/8] = x;
				d2[j/8] = y;
				d3[j/8] = offset;
				d4[j/8] = dir*-1;
			}
			x += Math.sin(Math.toRadians(offset+180)) * horizontalSpeed;
			y += Math.cos(Math.toRadians(offset)) * verticalSpeed*2;
			// Past 225 or below 135 the turn reverses, so offset swings between about 131 and 229.
			if(offset > 135+90 || offset < 135) {
				dir = dir*-1;
			}
			offset += dir*4;
		}
		int startX = random.nextInt(GameState.screenWidth-spriteWidth*2) + spriteWidth;
		int z = 0;
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < rowCounts[i]; j++) {
				spawnCount++;
		 	sprites[i][j] = new RotatableSprite();
		 	this.rotations[i][j] = d3[this.slotIndices[i][j]];
		 	this.directions[i][j] = d4[this.slotIndices[i][j]];
		 	// With spriteHeight 60 and z = 2, startY is -180 + 80 = -100; each later sprite starts
		 	// 20 px higher.
		 	int startY = -spriteHeight*(z+1)+(int)((spriteHeight*2/3)*z);
			sprites[i][j].setPosition(startX, startY);
			
			this.trackY[i][j] = (int)((spriteHeight*2/3)*z) + (-spriteHeight*(z+1)); 
			z++;
			}
		}
	}
	
	@Override
	public void step() {
		if(paused)
			return;
		for(int i= 0; i < 5; i++)
			for(int j = 0; j < rowCounts[i]; j++) {
				if(crushed[i][j])
					continue;
				float k = (difficulty()/80f);
				float boost = (k + 1f);
				this.rotations[i][j] = Math.round(this.rotations[i][j] + this.directions[i][j] * 4);
				if(this.rotations[i][j] > 135+90 || this.rotations[i][j] < 135) {
					this.directions[i][j] *= -1;
				}
				float speed = verticalSpeed;
				this.trackY[i][j] = (int)Math.round(this.trackY[i][j]-(boost*speed*Math.cos(Math.toRadians(this.rotations[i][j]))));
				sprites[i][j].setPosition(	(int) Math.round((sprites[i][j].getX() - (horizontalSpeed* Math.sin(Math.toRadians(this.rotations[i][j]+180)))))
						,Math.max(-180, this.trackY[i][j]));
			}
	
	}

}

/*
 * Drops 30 ships from scattered spots above the screen in a steep zigzag, each bouncing off the
 * side edges and turned toward its path. initialize gives each ship a distinct height slot, a
 * random x and a random side direction. advance moves the surviving ships with sideways steps that
 * grow faster than the fall as play goes on.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;
import zalravik.crushants.screens.SplashActivity;

public class ZigzagWavePattern extends Formation {

	@Override
	public void initialize(){
		//get scramble positions and direction zigzagging
		verticalSpeed = (int) (verticalFactor*10 + Constants.combo);
		horizontalSpeed = (int) (horizontalFactor*20);

		spacing = Constants.screenHeight / 480 * 100;

		rowSizes = new int[]{14,6,8,2,0,0,0,0,0};
		rotations = new int[5][30];
		slots = new int[5][30];
		directions = new int[5][30];
		escortRotations = new int[5];
		escortDirections = new int[5];
		escortStates = new int[5];

		// Rows of 14, 6, 8 and 2 total 30, so the slot search below always ends with every slot
		// used once.
		slotCount = 30;
		boolean[] used = new boolean[slotCount];
		for (int i=0; i<slotCount; i++) used[i] = false;

		//rotations
		for (int i=0; i<5; i++){
			for (int j=0; j<rowSizes[i]; j++){
				rotations[i][j] = 180;
				directions[i][j] = random.nextInt(2)==0 ? -1 : 1;
			}
		}

		//ship index scrambling
		for (int i=0; i<5; i++){
			for (int j=0; j<rowSizes[i]; j++){
				int r = random.nextInt(slotCount);
				while (used[r]) r = random.nextInt(slotCount);
				used[r] = true;
				
				slots[i][j] = r;
				ships[i][j] = new RotatableSprite();
				
				spawnedShips++;

				//place back there, figure where it belongs
				if (Constants.screenWidth == 0) Constants.screenWidth = SplashActivity.currentActivity.getResources().getDisplayMetrics().widthPixels;
				// Slots are 160 px apart, from y -70 for slot 0 to -4710 for slot 29. If the width
				// is still 0, x falls back to a 150 px range.
				if (Constants.screenWidth == 0) {
					ships[i][j].setPosition(random.nextInt(150), -70-r*160);
				} else {
					ships[i][j].setPosition(random.nextInt((int) (0.87 * Constants.screenWidth)), -70-r*160);
				}
			}
		}
	}

	@Override
	public void advance(){
		if (paused || stopped) return;
		
		float playTime = progress();
		float speedUp = playTime / 40f;
		for (int i=0; i<5; i++){
			for (int j=0; j<rowSizes[i]; j++){
				if (destroyed[i][j]) continue;

				int fallStep = Math.round(verticalSpeed + speedUp);
				int sideStep = horizontalSpeed;

				// Crossing either edge sends the ship back inward; between the edges the current
				// direction is kept.
				if (ships[i][j].getX() > fieldWidth - ships[i][j].getWidth()) directions[i][j] = -1;
				if (ships[i][j].getX() < 0) directions[i][j] = 1;

				// Sideways motion scales by 1+speedUp and downward by 1+speedUp/3, so faster play
				// zigzags more sharply.
				float sideBoost = 1+speedUp;
				float fallBoost = 1+speedUp/3;
				
				ships[i][j].setPosition( Math.round(ships[i][j].getX() + directions[i][j]*sideStep*sideBoost), (int) (verticalSpeed*scale*fallBoost) + ships[i][j].getY() );
				float move1 = directions[i][j] * sideStep;
				float move2 = verticalSpeed*scale;
				// With sideStep 20, a fall of 10 and speedUp 0, atan2(20, 10) is about 63 degrees,
				// giving a rotation of 117.
				rotations[i][j] = -(int) Math.toDegrees(Math.atan2(move1*sideBoost, move2*fallBoost))+180;
			}
		}
	}
}

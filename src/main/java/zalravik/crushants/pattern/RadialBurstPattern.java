/*
 * Drops 14 ships straight down from scattered spots above the screen, one per distinct height
 * slot, and the fall speeds up with play time. initialize assigns each ship a unique slot and a
 * random x. advance moves every surviving ship down by the same step each call.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;
import zalravik.crushants.screens.SplashActivity;

/**
 * 5 staggered lines of ships randomly spread out
 */
public class RadialBurstPattern extends Formation {

	@Override
	public void initialize(){
		verticalSpeed = (int) (verticalFactor * 23 + Constants.combo);
		horizontalSpeed = (int) (horizontalFactor * 4);
		
		spacing = Constants.screenHeight / 480 * 100;

		rowSizes = new int[]{4,3,5,2,0,0,0,0,0};
		rotations = new int[5][14];
		slots = new int[5][14];
		directions = new int[5][14];
		escortRotations = new int[5];
		escortDirections = new int[5];
		escortStates = new int[5];

		// Rows of 4, 3, 5 and 2 total 14, which matches slotCount, so the slot search always ends.
		slotCount = 14;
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
				// Slots are 500 px apart: slot 0 starts at y -70 and slot 13 at -6570.
				if (Constants.screenWidth == 0) {
					ships[i][j].setPosition(random.nextInt(150), -70-r*500);
				} else {
					ships[i][j].setPosition(random.nextInt((int) (0.87 * Constants.screenWidth)), -70-r*500);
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
				if (!destroyed[i][j]){ //don't move if it dies

					// With verticalSpeed 23 and progress() of 80, speedUp is 2 and the ship falls
					// 25 px this call.
					int fallStep = Math.round(verticalSpeed + speedUp);
					// atan2(0, fallStep) is 0 for positive fallStep, so ships keep facing 180 while
					// moving straight down.
					rotations[i][j] = -(int) Math.toDegrees(Math.atan2(0,fallStep))+180;
					ships[i][j].setPosition(ships[i][j].getX(), fallStep + ships[i][j].getY());
				}
			}
		}
	}
}

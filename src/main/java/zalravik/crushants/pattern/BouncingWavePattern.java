/*
 * Drops 40 ships from above the screen in a wave that bounces between the side edges, with each
 * sprite turned toward its direction of travel. initialize fills the per-ship arrays and gives
 * each ship a random side direction, a distinct height slot and a start position. advance then
 * moves every surviving ship one step per call.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;
import zalravik.crushants.screens.SplashActivity;

public class BouncingWavePattern extends Formation {

	@Override
	public void initialize(){
		verticalSpeed = (int) (verticalFactor * 11 + Constants.combo);
		horizontalSpeed = (int) (horizontalFactor * 8);
		spacing = Constants.screenHeight / 480 * 100;

		rowSizes = new int[]{10,13,14,3,0,0,0,0,0};
		rotations = new int[5][40];
		slots = new int[5][40];
		directions = new int[5][40];
		escortRotations = new int[5];
		escortDirections = new int[5];
		escortStates = new int[5];

		// Rows of 10, 13, 14 and 3 add up to exactly 40, so the retry loop below always finds a
		// free slot and uses each slot once.
		slotCount = 40;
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
				// Slot r sets the start height: slot 0 begins at y -70 and slot 39 at -3970, so
				// ships enter in turn. If the width is still 0, x falls back to a 150 px range.
				if (Constants.screenWidth == 0) {
					ships[i][j].setPosition(random.nextInt(150), -70-r*100);
				} else {
					ships[i][j].setPosition(random.nextInt((int) (0.87 * Constants.screenWidth)), -70-r*100);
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
				int fallStep = Math.round(this.verticalSpeed + speedUp);
				int sideStep = horizontalSpeed;

				// Crossing either edge forces the direction back inward; between the edges the
				// current direction is kept.
				if (ships[i][j].getX() > fieldWidth - ships[i][j].getWidth()) directions[i][j] = -1;
				if (ships[i][j].getX() < 0) directions[i][j] = 1;

				// Higher speed widens the sideways step more than the fall: speedUp = 1 gives 2x
				// across and about 1.33x down.
				float sideBoost = 1+speedUp;
				float fallBoost = 1+speedUp/3;
				
				ships[i][j].setPosition( Math.round(ships[i][j].getX() + directions[i][j]*sideStep*sideBoost), (int) (verticalSpeed*scale*fallBoost) + ships[i][j].getY() );
				float move1 = directions[i][j] * sideStep;
				float move2 = verticalSpeed*scale;
				// With sideStep 8, a fall of 8 and speedUp 0, atan2(8, 8) is about 45 degrees, so
				// the rotation comes out at roughly 135.
				rotations[i][j] = -(int) Math.toDegrees(Math.atan2(move1*sideBoost, move2*fallBoost))+180;
			}
		}
	}
}

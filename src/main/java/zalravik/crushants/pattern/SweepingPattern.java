/*
 * Drops nine ships in a three-column block around a random center, with each ship sweeping back
 * and forth beside its column. Two escorts loop in circles as they descend. centerX is shared:
 * initialize uses it to place the block, and advance uses it to steer each ship relative to its
 * column.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class SweepingPattern extends Formation {

    int centerX;

    @Override
    public void initialize(){
        //get scramble positions and direction zigzagging
        verticalSpeed = (int) (verticalFactor*3 + Constants.combo);
        horizontalSpeed = (int) (horizontalFactor*4);

        spacing = Constants.screenHeight / 480 * 150;

        rowSizes = new int[]{3,3,3,0,0,0,0,0,0};
        rotations = new int[5][10];
        slots = new int[5][10];
        directions = new int[5][10];
        escortRotations = new int[5];
        escortDirections = new int[5];
        escortStates = new int[5];

        escortCount = 2;
        slotCount = 9;
        boolean[] used = new boolean[slotCount];
        for (int k=0; k<slotCount; k++) used[k] = false;

        //rotations
        for (int i=0; i<5; i++){
            for (int j=0; j<rowSizes[i]; j++){
                rotations[i][j] = 180;
                directions[i][j] = random.nextInt(2)==0 ? -1 : 1;
            }
        }
        for (int i=0; i<escortCount; i++){
            escortRotations[i] = 180;
            escortDirections[i] = random.nextInt(2)==0 ? -1 : 1;
        }

        //place back there, figure where it belongs
        centerX = random.nextInt(Constants.screenWidth-shipSize*5)+shipSize*2; //random starting position
        for (int i=0; i<5; i++){
            for (int j=0; j<rowSizes[i]; j++){
                int k = random.nextInt(slotCount);
                while (used[k]) k = random.nextInt(slotCount);
                used[k] = true;
                slots[i][j] = k;

                spawnedShips++;
                ships[i][j] = new RotatableSprite();
                // slot%3 - 1 gives a column offset of -1, 0 or 1 ship widths, and slot k sets the
                // start height -50 - k*spacing.
                ships[i][j].setPosition(centerX + (slots[i][j]%3-1)*shipSize, -50-k*spacing);
            }
        }
        for (int i=0; i<escortCount; i++){
            escorts[i] = new RotatableSprite();
            escorts[i].setPosition(random.nextInt(Constants.screenWidth-shipSize), (int) (-120 - spacing*i*2.5));
        }
    }

    @Override
    public void advance(){
        if (paused || stopped) return;
        for (int i=0; i<5; i++){
            for (int j=0; j<rowSizes[i]; j++){

                if (destroyed[i][j]) continue;

                // A ship left of its column turns right, and one more than 80 px right of it turns
                // left, so it sweeps across about 80 px beside its column.
                if (centerX + (slots[i][j]%3-1)*shipSize - ships[i][j].getX() > 0) directions[i][j] = 1;
                if (centerX + (slots[i][j]%3-1)*shipSize - ships[i][j].getX() < -80) directions[i][j] = -1;

                float speed = progress()/60.0F;
                float sideBoost = 1+speed;
                float fallBoost = 1+speed/3;

                ships[i][j].setPosition( Math.round(ships[i][j].getX() + directions[i][j]*horizontalSpeed*sideBoost), (int) (verticalSpeed*scale*fallBoost) + ships[i][j].getY() );
                float move1 = directions[i][j] * horizontalSpeed;
                float move2 = verticalSpeed*scale;
                rotations[i][j] = -(int) Math.toDegrees(Math.atan2(move1*sideBoost, move2*fallBoost))+180;
            }
        }

        for (int i=0; i<escortCount; i++){
            // Math.round of an int plus or minus 2.6 always lands 3 away, so each escort turns 3
            // degrees per call and completes a loop in 120 calls.
            escortRotations[i] = (int) Math.round(escortRotations[i] + escortDirections[i] * 2.6);
            // At heading 180 the cosine is -1, so y grows by 2 + verticalSpeed; the fixed +2 makes
            // each loop drift downward.
            escorts[i].setPosition(
                    escorts[i].getX() - (int) (Math.sin(Math.toRadians(escortRotations[i]+180))*horizontalSpeed) ,
                    escorts[i].getY() + 2 - (int) (Math.cos(Math.toRadians(escortRotations[i]))*verticalSpeed)
            );
        }
    }
}

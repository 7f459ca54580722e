/*
 * Moves one ship and one escort that start at the same random spot above the screen and swing side
 * to side like a pendulum while falling. initialize gives the ship a random swing direction and
 * copies it to the escort, so both start on the same arc. advance turns each heading by 6 degrees
 * per call, reverses it at the ends of the arc and steps along that heading. Once the escort is
 * below mid-screen it gains extra downward speed and pulls ahead of the ship.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

/**
 * 1 ship agroup orbited by a single group in a circle
 */
public class OrbitingPattern extends Formation {

    @Override
    public void initialize(){
        verticalSpeed = (int) (verticalFactor*3 + Constants.combo);
        horizontalSpeed = (int) (horizontalFactor*4);

        spacing = Constants.screenHeight / 480 * 100;

        // Only row 2 holds a ship, so the loops below touch just ships[2][0].
        rowSizes = new int[]{0,0,1,0,0,0,0,0,0};
        rotations = new int[5][10];
        slots = new int[5][10];
        directions = new int[5][10];
        escortRotations = new int[5];
        escortDirections = new int[5];
        escortStates = new int[5];

        escortCount = 1;
        int first = 0;

        //rotations
        for (int i=0; i<5; i++){
            for (int j=0; j<rowSizes[i]; j++){
                rotations[i][j] = 180;
                directions[i][j] = random.nextInt(2)==0 ? -1 : 1;
                first = directions[i][j];
            }
        }

        for (int i=0; i<escortCount; i++){
            escortRotations[i] = 180;
            escortDirections[i] = first;
        }

        //place back there, figure where it belongs
        int a = random.nextInt(Constants.screenWidth-shipSize*2); //random starting position
        for (int i=0; i<5; i++){
            for (int j=0; j<rowSizes[i]; j++){

                spawnedShips++;
                ships[i][j] = new RotatableSprite();
                ships[i][j].setPosition(a, -spawnOffset);
            }
        }
        for (int i=0; i<escortCount; i++){
            escorts[i] = new RotatableSprite();
            escorts[i].setPosition(a, -spawnOffset);
        }
    }

    @Override
    public void advance(){
        if (paused) return;
        float z = progress();
        // Extra fall speed is capped at 10, e.g. progress() of 300 still adds only 10.
        float speedUp = Math.min(10,z/50);//speed
        // progress() is still called when stopped; only the movement is skipped.
        if (stopped) return;

        //change direction, swing
        for (int i=0; i<5; i++){
            for (int j=0; j<rowSizes[i]; j++){

                if (destroyed[i][j]) continue;
                rotations[i][j] += directions[i][j] * 6;
                // The heading swings between about 90 and 258 degrees. 180 points straight down,
                // because y changes by minus the speed times the cosine, and cos 180 is -1.
                if (rotations[i][j] > 180+78 || rotations[i][j] < 180-90) directions[i][j] *= -1;

                // At the right edge the heading is forced to 225, whose sine is negative, so the
                // ship moves left; at the left edge, 135 pushes it right.
                if (ships[i][j].getX() > fieldWidth - ships[i][j].getWidth()) rotations[i][j] = 180+45;
                if (ships[i][j].getX() < 0) rotations[i][j] = 180-45;

                ships[i][j].setPosition(
                        (int) (Math.round(ships[i][j].getX() + horizontalSpeed*Math.sin(Math.toRadians(rotations[i][j]))))  , //swing
                        (int) (Math.round(ships[i][j].getY() - (verticalSpeed+speedUp)*Math.cos(Math.toRadians(rotations[i][j]))))  //up down
                );
            }
        }
        for (int i=0; i<escortCount; i++){
            escortRotations[i] += escortDirections[i] * 6;
            if (escortRotations[i] > 180+78 || escortRotations[i] < 180-90) escortDirections[i] *= -1;

            if (escorts[i].getX() > fieldWidth - escorts[i].getWidth()) escortRotations[i] = 180+45;
            if (escorts[i].getX() < 0) escortRotations[i] = 180-45;

            // Below half the screen height the escort falls an extra 2 + 1.5*speedUp per call, for
            // example 17 px more with speedUp at its cap of 10.
            escorts[i].setPosition(
                    (int) (Math.round(escorts[i].getX() + horizontalSpeed*Math.sin(Math.toRadians(escortRotations[i]))))  , //swing
                    (int) (Math.round(escorts[i].getY() + (escorts[i].getY() > Constants.screenHeight/2 ? 2 + 3*speedUp/2 : 0) - (verticalSpeed+speedUp)*Math.cos(Math.toRadians(escortRotations[i]))))  //up down
            );
        }
    }
}

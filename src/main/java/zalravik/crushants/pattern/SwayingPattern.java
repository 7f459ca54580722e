/*
 * Drops nine ships from a band around mid-screen. Each ship has its own oscillating wobble added
 * to its fall speed and a sideways drift that grows with play time. Wx holds a ship's current
 * wobble and Wdir the direction it is changing, with 0 meaning the wobble has not started. advance
 * starts the wobble once a ship nears the top edge, then turns the sprite toward its movement.
 */
package zalravik.crushants.pattern;

import android.util.DisplayMetrics;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

/**
 * n ships in 5 ships lines
 */
public class SwayingPattern extends Formation {

    float[][] Wx;
    int[][] Wdir;

    @Override
    public void initialize(){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        //get scramble positions and direction zigzagging
        float wMultiplier = scale;
        verticalSpeed = (int) (verticalFactor*2 + Constants.combo);
        horizontalSpeed = (int) (horizontalFactor*2);

        spacing = Constants.screenHeight/480 * 230;

        rowSizes = new int[]{3,3,3,0,0,0,0,0,0};
        rotations = new int[5][10];
        slots = new int[5][10];
        directions = new int[5][10];
        Wx = new float[5][10];
        Wdir = new int[5][10];

        // Three rows of 3 match the nine slots, so each slot is used once. Slot k starts at y
        // -spawnOffset*k, which puts slot 0 at the top edge.
        slotCount = 9;
        boolean[] used = new boolean[slotCount];
        for (int k=0; k<slotCount; k++) used[k] = false;

        //rotations
        for (int i=0; i<5; i++){
            for (int j=0; j<rowSizes[i]; j++){
                rotations[i][j] = 180;
                directions[i][j] = random.nextInt(2)==0 ? -1 : 1;
                int k = random.nextInt(slotCount);
                while (used[k]) k = random.nextInt(slotCount);
                used[k] = true;
                slots[i][j] = k;
                Wx[i][j] = 0;
                Wdir[i][j] = 0;
            }
        }

        for (int i=0; i<5; i++){
            for (int j=0; j<rowSizes[i]; j++){

                spawnedShips++;
                ships[i][j] = new RotatableSprite();
                // x is near mid-field plus or minus a sixth of the width, which must be at least 3
                // for nextInt.
                ships[i][j].setPosition(Constants.screenWidth/2-shipSize/3 + (random.nextInt(Constants.screenWidth/3) - Constants.screenWidth/6), -spawnOffset*slots[i][j]);
            }
        }
    }

    @Override
    public void advance(){
        if (paused || stopped) return;
        for (int i=0; i<5; i++){
            for (int j=0; j<rowSizes[i]; j++){
                if (destroyed[i][j]) continue;
                if (Wdir[i][j] == 0 && ships[i][j].getY() > -2*ships[i][j].getHeight()) {
                    Wdir[i][j] = 1;
                    // The wobble starts at plus or minus 2 once the ship is within two heights of
                    // the top edge.
                    Wx[i][j] = (random.nextInt(2)==0 ? -2 : 2);
                }
                if (ships[i][j].getX() > fieldWidth - ships[i][j].getWidth()) directions[i][j] = -1;
                if (ships[i][j].getX() < 0) directions[i][j] = 1;
                int fallStep = this.verticalSpeed;
                int sideStep = horizontalSpeed;

                // The check runs before the add, so a wobble starting at 2 goes 2.3, 2.6, 2.9,
                // 3.2, then back down to about -3.1 and up again.
                if (Math.abs(Wx[i][j]) > 3) Wdir[i][j] *= -1;
                if (ships[i][j].getY() > -3*ships[i][j].getHeight()) Wx[i][j] += Wdir[i][j]*0.3f;

                float speed = progress()/100.0F;
                // Compound assignment truncates to int: verticalSpeed 2 plus a wobble of 2.3 gives
                // a fall step of 4.
                fallStep += Wx[i][j];

                float fallBoost = 1+speed/3;

                // Sideways movement scales with speed alone, so at progress() 0 the ships fall
                // without drifting.
                ships[i][j].setPosition( Math.round(ships[i][j].getX() + directions[i][j]*sideStep*speed), (int) (fallStep*scale*fallBoost) + ships[i][j].getY() );
                float move1 = directions[i][j] * sideStep;
                float move2 = fallStep*scale;
                rotations[i][j] = -(int) Math.toDegrees(Math.atan2(move1*speed, move2*fallBoost))+180;
            }
        }
    }
}

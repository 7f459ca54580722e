/*
 * Drops five ships in a column, each flanked by an escort on the opposite side, all falling
 * straight down at the same growing speed. initialize shuffles the five ships into height slots
 * and records which ship holds each slot. It then places slot i and escort i together at height i.
 * advance moves the surviving ships and all five escorts down by one shared step.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

/**
 * 2/3 ships in 5 groups
 * orbited by 5 independent
 */
public class StaggeredDropPattern extends Formation {

    @Override
    public void initialize(){
        //get scramble positions and direction zigzagging
        verticalSpeed = (int) (verticalFactor*2 + Constants.combo);
        horizontalSpeed = (int) (horizontalFactor*2);

        spacing = Constants.screenHeight / 480 * 150;

        rowSizes = new int[]{1,2,2,0,0,0,0,0,0};
        rotations = new int[5][10];
        slots = new int[5][10];
        directions = new int[5][10];

        escortCount = 5;
        slotCount = 5;
        escortRotations = new int[5];

        boolean[] used = new boolean[slotCount];
        for (int k=0; k<slotCount; k++) used[k] = false;
        // ll maps a slot to its ship as row*slotCount + column. For example, row 2, column 1 is
        // stored as 11 and decoded as 11/5 = 2 and 11%5 = 1.
        int[] ll = new int[slotCount];

        //rotations
        for (int i=0; i<5; i++){
            for (int j=0; j<rowSizes[i]; j++){
                rotations[i][j] = 180;
                int k = random.nextInt(slotCount);
                while (used[k]) k = random.nextInt(slotCount);
                used[k] = true;
                slots[i][j] = k;

                ll[k] = i*slotCount+j;
            }
            escortRotations[i] = 180;
        }

        //place back there, figure where it belongs
        int a = random.nextInt(Constants.screenWidth-(int) (shipSize*2.5)); //random starting position
        // x ends up in [shipSize, screenWidth - 1.5*shipSize).
        a += shipSize;
        for (int i=0; i<slotCount; i++){
            spawnedShips++;

            ships[ll[i]/slotCount][ll[i]%slotCount] = new RotatableSprite();
            int direction = random.nextInt(2)==0 ? -1 : 1;
            // direction puts the ship half a ship to one side of x and its escort half a ship to
            // the other side.
            ships[ll[i]/slotCount][ll[i]%slotCount].setPosition(a + shipSize/2*direction, -(int) (50*scale) - spacing*i);

            escorts[i] = new RotatableSprite();
            escorts[i].setPosition(a - direction*(shipSize/2), -(int) (60*scale) - spacing*i);
        }
    }

    @Override
    public void advance(){
        if (paused || stopped) return;
        float speed = progress()/60.0F;
        for (int i=0; i<5; i++){
            for (int j=0; j<rowSizes[i]; j++){
                if (destroyed[i][j]) continue;
                // With verticalSpeed 2, scale 1 and progress() of 60, each step is round(2*2) = 4
                // px.
                ships[i][j].setPosition(ships[i][j].getX(), ships[i][j].getY() + Math.round(verticalSpeed*scale*(speed+1)));
            }
        }

        for (int i=0; i<5; i++){
            // Escorts keep falling even after their ship is destroyed.
            escorts[i].setPosition(escorts[i].getX(), escorts[i].getY() + Math.round(verticalSpeed*scale*(speed+1)));
        }
    }
}

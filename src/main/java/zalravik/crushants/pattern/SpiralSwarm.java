/*
 * Lets nine enemies fall in a narrow three-column stream, each able to loop once on its way down.
 * setup gives every sprite a distinct slot from 0 to 8. The slot mod 3 picks one of three columns
 * a third of sideMargin apart around a shared x, and the slot number sets how far above the screen
 * the sprite starts. step randomly flips each sprite's turn direction and starts at most one loop
 * per sprite once it is on screen. It then moves the sprite along its heading.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class SpiralSwarm extends Formation{
    /**
     * Marks a sprite in the middle of its loop; hasTurned keeps a sprite from looping a second
     * time.
     */
    boolean isTurning[][];
    boolean hasTurned[][];
    @Override
    public void setup(){
        speedY = (int) (3f*verticalFactor + combo);
        speedX = (int) (2f*speedUnit);
        range = (Constants.screenHeight/480)*200;
        rowCounts = new int[]{3,3,3,0,0,0,0,0,0};
        angles = new int[5][10];
        wIndex = new int[5][10];
        directions = new int[5][10];
        isTurning = new boolean[5][10];
        hasTurned = new boolean[5][10];
        slotCount = 9;
        boolean vis[] = new boolean[slotCount];
        for(int i = 0; i < slotCount; i++){
            vis[i] = false;
        }
        for(int i = 0; i< 5; i++){
            for(int j = 0; j < rowCounts[i]; j++){
                angles[i][j] = 180;
                directions[i][j] = (random.nextInt(2) == 0 ? -1 : 1);
                isTurning[i][j] = false;
                hasTurned[i][j] = false;
            }
        }
        int t = random.nextInt(Constants.screenWidth - sideMargin * 2) + sideMargin / 3;
        for(int i = 0; i< 5; i++){
            for(int j = 0; j < rowCounts[i]; j++){

                int nextSpawn;
                while(true){
                    nextSpawn = random.nextInt(slotCount);
                    if(!vis[nextSpawn]){
                        vis[nextSpawn] = true;
                        break;
                    }
                }
                wIndex[i][j] = nextSpawn;
                sprites[i][j] = new RotatableSprite();
                spawned++;
                // For slot 4, the column offset 4%3 - 1 = 0 puts the sprite at t, and its y is -50
                // - 4*range.
                sprites[i][j].setPosition(t + ((nextSpawn%3)-1)*((int)((float)sideMargin/3)),-50-nextSpawn*range);
            }
        }
    }
    @Override
    public void step(){
        if(!paused && !ended){
            for(int i = 0; i< 5; i++){
                for(int j = 0; j < rowCounts[i]; j++){
                    if(!fallen[i][j]){
                        // Before a loop starts, each step has a 1 in 10 chance to reverse the way
                        // the loop will turn.
                        if(!isTurning[i][j] && (random.nextInt(10) == 0)){
                            directions[i][j] *= -1;
                        }
                        if(isTurning[i][j]){
                            angles[i][j] += (directions[i][j] *9);
                        }
                        // A loop can begin only once the sprite's y passes half its own height,
                        // and only once per sprite.
                        if((random.nextInt(10) == 0) && !isTurning[i][j] && sprites[i][j].getY() > sprites[i][j].getHeight()/2 && !hasTurned[i][j]) {
                            isTurning[i][j] = true;
                            hasTurned[i][j] = true;
                        }
                        // The angle moves 9 degrees per step, so from 180 it takes 41 steps to
                        // reach 549 or -189, just past a full turn, before it snaps back to 180.
                        if(isTurning[i][j] && ((angles[i][j] > 180*3) || (angles[i][j] < -180))){
                            isTurning[i][j] = false;
                            angles[i][j] = 180;
                        }
                        RotatableSprite s = sprites[i][j];
                        int x = sprites[i][j].getX();
                        // At angle 180 the x term is zero and y grows by speedY plus progress/48.
                        s.setPosition(x - (int)(Math.sin(Math.toRadians(angles[i][j]+180))*speedY), sprites[i][j].getY() - ((int)(Math.cos(Math.toRadians(angles[i][j]))*(speedY+((float)progress()/48)))));
                    }
                }
            }
        }
    }
}

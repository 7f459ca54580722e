/*
 * Drops ten enemies in five pairs, plus two group sprites that swing as they move. Each pair
 * shares a random column and a height tier. setup gives every sprite a distinct slot from 0 to 9:
 * the slot's parity picks the left or right member of a pair, and slot/2 picks the column and the
 * tier. step moves the enemies only straight down, faster as progress grows, and turns each group
 * sprite's angle by a fixed amount per step.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class ScatterFormation extends Formation{
    @Override
    public void setup(){
        speedY = (int) (2f*verticalFactor + combo);
        speedX = (int) (3f*speedUnit);
        range = (Constants.screenHeight/480)*280;
        rowCounts = new int[]{3,3,4,0,0,0,0,0,0};
        angles = new int[5][10];
        wIndex = new int[5][10];
        directions = new int[5][10];
        groupAngles = new int[5];
        groupDirections = new int[5];
        groupFlags = new int[5];
        groupCount = 2;
        slotCount = 10;
        boolean vis[] = new boolean[slotCount];
        for(int i = 0; i < slotCount; i++){
            vis[i] = false;
        }
        for(int i = 0; i< 5; i++){
            for(int j = 0; j < rowCounts[i]; j++){
                angles[i][j] = 180;
                directions[i][j] = (random.nextInt(2) == 0 ? -1 : 1);
            }
        }
        for(int i = 0; i < groupCount; i++){
            groupAngles[i] = 180;
            groupDirections[i] = (random.nextInt(2) == 0 ? -1 : 1);
        }
        int r0 = random.nextInt(Constants.screenWidth-sideMargin*2);
        int r1 = random.nextInt(Constants.screenWidth-sideMargin*2);
        int r2 = random.nextInt(Constants.screenWidth-sideMargin*2);
        int r3 = random.nextInt(Constants.screenWidth-sideMargin*2);
        int r4 = random.nextInt(Constants.screenWidth-sideMargin*2);
        for(int i = 0; i< 5; i++){
            for(int j = 0; j < rowCounts[i]; j++){

                int nextSpawn;
                // Ten sprites fill ten slots, so this retry loop always finds a free slot and
                // ends.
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
                int distFromCenter = (nextSpawn%2 == 0 ? -1 : 1);
                int rand = nextSpawn/2;
                int xAdj = (rand == 0 ? r0 : (rand == 1 ? r1 : (rand == 2 ? r2 : (rand == 3 ? r3 : r4))));

                // Slot 7 is odd, giving +1, and 7/2 = 3 picks r3, so x is about r3 + sideMargin
                // and y is -50 - 3*range. Slot 6 sits about sideMargin to its left at the same
                // height.
                sprites[i][j].setPosition(sideMargin/2+xAdj+(distFromCenter*sideMargin/2),-50-(range*(rand)));
            }
        }
        for(int i = 0; i < groupCount; i++){
            groupSprites[i] = new RotatableSprite();
            // Group sprite i starts 120 + 3*range*i pixels above the top.
            groupSprites[i].setPosition(random.nextInt(Constants.screenWidth-sideMargin*2) + sideMargin,-60-(range*(i)*3) - 60);
        }
    }
    @Override
    public void step(){
        if(!paused){
            float x = (float) progress()/36;
            if(!ended){
                for(int i = 0; i< 5; i++){
                    for(int j = 0; j < rowCounts[i]; j++){
                        if(!fallen[i][j]) {
                            // Only y changes, by speedY*timeScale*(1 + progress/36), truncated; at
                            // progress 36 that is twice the base fall.
                            sprites[i][j].setPosition(sprites[i][j].getX(), sprites[i][j].getY() + (int) (speedY * timeScale * (1 + x)));
                        }
                    }
                }
                for(int i = 0; i < groupCount; i++){
                    groupAngles[i] = (int) Math.round(groupAngles[i] + (groupDirections[i] * 2.6));
                    // Each step shifts x by sin(angle)*speedX and y by 2 - cos(angle)*speedY, both
                    // truncated; at angle 180 that is no sideways move and speedY + 2 down.
                    groupSprites[i].setPosition(groupSprites[i].getX()-(int)(Math.sin(Math.toRadians(groupAngles[i]+180))*speedX),(groupSprites[i].getY()+2)-(int)(Math.cos(Math.toRadians(groupAngles[i]))*speedY));
                }
            }
        }
    }
}

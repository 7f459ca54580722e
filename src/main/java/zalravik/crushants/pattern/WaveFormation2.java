/*
 * Moves a single leader enemy inside a diamond of four group sprites that follow it down the
 * screen. setup places the leader and its escorts on one shared random column above the top. step
 * moves the leader down, faster with progress, and sideways between the side margins. It then pins
 * each escort at a fixed offset from the leader (above, left, below, right) and copies the
 * leader's heading. Once the leader has fallen, the escorts drop on their own.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class WaveFormation2 extends Formation{
    @Override
    public void setup(){
        speedY = (int) (2f*verticalFactor + combo);
        speedX = (int) (4f*speedUnit);
        range = (Constants.screenHeight/480)*100;
        // Only row 2 has a sprite, so the nested loops here and in step run once; groupCount of 4
        // matches the four escorts set up below.
        rowCounts = new int[]{0,0,1,0,0,0,0,0,0};
        angles = new int[5][10];
        wIndex = new int[5][10];
        directions = new int[5][10];
        groupAngles = new int[5];
        groupDirections = new int[5];
        groupFlags = new int[5];
        groupCount = 4;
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
        // Shared column t lies in [sideMargin, Constants.screenWidth - sideMargin); Constants.screenWidth must
        // exceed 2*sideMargin or nextInt throws.
        int t = random.nextInt(Constants.screenWidth - sideMargin*2)+sideMargin;
        for(int i = 0; i < 5; i++){
            for(int j = 0; j < rowCounts[i]; j++){
                spawned++;
                sprites[i][j] = new RotatableSprite();
                sprites[i][j].setPosition(t,rowHeight*-2);
            }
        }
        // At spawn the escorts sit a full rowHeight or sideMargin from the leader; the first step
        // pulls them in to two thirds of that distance.
        groupSprites[0] = new RotatableSprite();
        groupSprites[0].setPosition(t,rowHeight*-3);
        groupSprites[1] = new RotatableSprite();
        groupSprites[1].setPosition(t-sideMargin,rowHeight*-2);
        groupSprites[2] = new RotatableSprite();
        groupSprites[2].setPosition(t,-rowHeight);
        groupSprites[3] = new RotatableSprite();
        groupSprites[3].setPosition(t+sideMargin,rowHeight*-2);
    }
    @Override
    public void step(){
        if(!paused && !ended){
            // x grows with progress(); at progress 50 the sideways step is half of speedX and the
            // fall factor t is 1.5.
            float x = (float) progress()/100;
            for(int i = 0; i< 5; i++){
                for(int j = 0; j < rowCounts[i]; j++){
                    if(!fallen[i][j]){
                        // The right bounce edge sits 1.67 side margins in from Constants.screenWidth, so
                        // the right escort, offset by two thirds of a margin, stays inside.
                        if(sprites[i][j].getX() > Constants.screenWidth - ((int)(sideMargin*1.6666666f))){
                            directions[i][j] = -1;
                        }
                        // The leader turns right once it is left of sideMargin.
                        if(sprites[i][j].getX() < sideMargin){
                            directions[i][j] = 1;
                        }
                        float t = 1+x;
                        // At progress 100, x is 1 and t is 2, so the leader moves speedX sideways
                        // and falls twice the base amount.
                        sprites[i][j].setPosition(Math.round(sprites[i][j].getX() + (directions[i][j] * speedX * x)),sprites[i][j].getY()+ (int)(speedY*timeScale*t));
                        // The heading is 180 minus the angle of the leader's step; at progress 0
                        // there is no sideways motion, so it stays 180.
                        angles[i][j] = -(int) Math.toDegrees(Math.atan2(directions[i][j] * speedX * x, speedY * timeScale * t)) + 180;
                        groupSprites[0].setPosition(sprites[i][j].getX(),sprites[i][j].getY()-(int)(rowHeight*0.6666667f));
                        groupSprites[1].setPosition(sprites[i][j].getX() - (int)(sideMargin*0.6666667f),sprites[i][j].getY());
                        groupSprites[2].setPosition(sprites[i][j].getX(),sprites[i][j].getY()+(int)(rowHeight*0.6666667f));
                        groupSprites[3].setPosition(sprites[i][j].getX() + (int)(sideMargin*0.6666667f),sprites[i][j].getY());
                        // The escorts take the leader's heading, so the diamond turns as one.
                        groupAngles[0] = angles[i][j];
                        groupAngles[1] = angles[i][j];
                        groupAngles[2] = angles[i][j];
                        groupAngles[3] = angles[i][j];
                    }else{
                        // Once the leader has fallen the escorts fall straight at speedY per step,
                        // facing down.
                        groupSprites[0].setPosition(groupSprites[0].getX(),groupSprites[0].getY()+speedY);
                        groupSprites[1].setPosition(groupSprites[1].getX(),groupSprites[1].getY()+speedY);
                        groupSprites[2].setPosition(groupSprites[2].getX(),groupSprites[2].getY()+speedY);
                        groupSprites[3].setPosition(groupSprites[3].getX(),groupSprites[3].getY()+speedY);
                        groupAngles[0] = 180;
                        groupAngles[1] = 180;
                        groupAngles[2] = 180;
                        groupAngles[3] = 180;
                    }
                }
            }
        }
    }
}

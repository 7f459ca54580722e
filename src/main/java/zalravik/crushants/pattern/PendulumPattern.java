/*
 * Moves eight enemies in three rows, plus one swinging group sprite. Row 0 drifts sideways at a
 * speed that grows with progress, and row 1 drifts sideways even at the start. The lone row-2
 * sprite swings like a pendulum between headings 90 and 270. The group sprite turns its own angle
 * and moves along it. setup must run first, since step reads the sprites and direction arrays it
 * fills.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class PendulumPattern extends Formation{
    @Override
    public void setup(){
        speedY = (int) (3f*verticalFactor + combo);
        speedX = (int) (3f*speedUnit);
        // Integer division: an 800-pixel-high screen gives 800/480 = 1 and a range of 400, while
        // 1920 gives 4 and 1600.
        range = (Constants.screenHeight/480)*400;
        rowCounts = new int[]{4,3,1,0,0,0,0,0,0};
        angles = new int[5][10];
        wIndex = new int[5][10];
        directions = new int[5][10];
        groupAngles = new int[5];
        groupDirections = new int[5];
        groupCount = 1;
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
        for(int i = 0; i< 5; i++){
            for(int j = 0; j < rowCounts[i]; j++){
                sprites[i][j] = new RotatableSprite();
                spawned++;
                // The row-2 sprite starts one rowHeight above the top; the others start at a
                // random height less than 5*rowHeight above it.
                sprites[i][j].setPosition(random.nextInt(Constants.screenWidth - sideMargin),-(i == 2 ? rowHeight : (random.nextInt(rowHeight*5))));
            }
        }
        for(int i = 0; i < groupCount; i++){
            groupSprites[i] = new RotatableSprite();
            // The group sprite starts range pixels above the top, at a random x.
            groupSprites[i].setPosition(random.nextInt(Constants.screenWidth-(int)(sideMargin*0.8f)),-range);
        }
    }
    @Override
    public void step(){
        if(!paused && !ended){
            float x = (float) progress()/36;
            for(int i = 0; i< 5; i++){
                for(int j = 0; j < rowCounts[i]; j++){
                    if(!fallen[i][j]) {
                        // Row 2 is left out of these edge flips because its direction is the swing
                        // direction of its angle, which is handled below.
                        if (sprites[i][j].getX() > fieldWidth - sprites[i][j].getWidth() && (i != 2)) {
                            directions[i][j] = -1;
                        }
                        if (sprites[i][j].getX() < 0 && (i != 2)) {
                            directions[i][j] = 1;
                        }
                        if (i == 0) {
                            float t = 1 + (x / 3);
                            sprites[i][j].setPosition(Math.round(sprites[i][j].getX() + (directions[i][j] * speedX * x)),sprites[i][j].getY() + (int) (speedY * timeScale * t));
                            angles[i][j] = -(int) Math.toDegrees(Math.atan2(directions[i][j] * speedX * x, t * (speedY * timeScale))) + 180;
                        } else if (i == 1) {
                            // Row 1 uses 1 + x sideways, so it moves speedX per step even at
                            // progress 0, while row 0 starts with no sideways motion.
                            float t = 1 + x;
                            float m = 1 + (x / 3);
                            sprites[i][j].setPosition(Math.round(sprites[i][j].getX() + (directions[i][j] * speedX * t)), sprites[i][j].getY() + (int) (speedY * timeScale * m));
                            angles[i][j] = -(int) Math.toDegrees(Math.atan2(t * (directions[i][j] * speedX), speedY * timeScale * m)) + 180;
                        } else if (i == 2) {
                            // At an edge the swing angle is set to 250 or 110, whose sine points
                            // the next move back into the field.
                            if (sprites[i][j].getX() > fieldWidth - sprites[i][j].getWidth()) {
                                angles[i][j] = 250;
                            }
                            if (sprites[i][j].getX() < 0) {
                                angles[i][j] = 110;
                            }
                            // The angle moves 3.6 degrees per step, rounded, and the direction
                            // flips in the same step once it leaves 90..270, for example on
                            // reaching 272.
                            angles[i][j] = (int) Math.round(angles[i][j] + (directions[i][j] * 3.6));
                            if (angles[i][j] > (180 + 90) || angles[i][j] < (180 - 90)) {
                                directions[i][j] = directions[i][j] * -1;
                            }
                            // At 180 the sprite falls speedY straight down; at 90 or 270 the
                            // cosine is 0, so it moves only sideways.
                            sprites[i][j].setPosition((int) (sprites[i][j].getX() + speedX * Math.sin(Math.toRadians(angles[i][j]))),(int) (sprites[i][j].getY() - speedY * Math.cos(Math.toRadians(angles[i][j]))));
                        }
                    }
                }
            }
            for(int i = 0; i < groupCount; i++){
                // The angle is an int, so adding or subtracting 2.6 and rounding always moves it
                // by 3: 180 becomes 183, then 186, or 177, then 174.
                groupAngles[i] = (int) Math.round(groupAngles[i] + (groupDirections[i] * 2.6));
                // Group sprite speeds grow with progress: sideways by x/8.5 and downward by x/3.5
                // on top of two thirds of speedY.
                groupSprites[i].setPosition(groupSprites[i].getX()-(int)Math.round(Math.sin(Math.toRadians(groupAngles[i]+180))*(speedX+(x/8.5f))),groupSprites[i].getY()+speedY*2/3+Math.round(x/3.5f)-(int)Math.round(Math.cos(Math.toRadians(groupAngles[i]))*speedY));
            }
        }
    }
}

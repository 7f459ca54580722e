/*
 * Sends six enemies down in three pairs that start on either side of the screen centre and head
 * toward each other, bouncing off the field edges. setup gives each sprite a distinct slot from 0
 * to 5. Even slots start left of centre moving right and odd slots right of centre moving left,
 * and slot/2 sets the height tier, 480 pixels apart. step speeds every sprite up with progress and
 * turns its heading to match its motion.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class SplitFormation extends Formation{
    @Override
    public void setup(){
        speedY = (int) (3f*verticalFactor + combo);
        speedX = (int) (4f*speedUnit);
        range = (Constants.screenHeight/480)*100;
        rowCounts = new int[]{2,2,2,0,0,0,0,0,0};
        angles = new int[5][10];
        wIndex = new int[5][10];
        directions = new int[5][10];
        groupAngles = new int[5];
        groupDirections = new int[5];
        groupFlags = new int[5];
        slotCount = 6;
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
                if(nextSpawn%2 == 0){
                    // Even slots start screenWidth/8 + sideMargin/2 left of centre and odd slots
                    // screenWidth/8 right of it; slot 5 starts at y -70 - 2*480 = -1030.
                    sprites[i][j].setPosition((int)((float)(Constants.screenWidth/2-(Constants.screenWidth/8+sideMargin/2))),-70-(int)((nextSpawn/2)*480));
                    directions[i][j] = 1;
                }else{
                    sprites[i][j].setPosition((int)((float)(Constants.screenWidth/2+Constants.screenWidth/8)),-70-(int)((nextSpawn/2)*480));
                    directions[i][j] = -1;
                }
            }
        }
    }
    @Override
    public void step(){
        if(!paused && !ended){
            float t = (float) progress()/40;
            // The loop covers rows 0 to 2 directly, matching the three non-empty entries of
            // rowCounts.
            for(int i = 0; i< 3; i++) {
                for (int j = 0; j < rowCounts[i]; j++) {
                    if (!fallen[i][j]) {
                        int sp = Math.round(speedY + t);
                        // With speedY 3 and progress 40, t is 1, sp is 4 and sx is round(2.25) =
                        // 2.
                        int sx = Math.round((float)(sp)*9/16);
                        // Sideways motion starts only once y passes -rowHeight; above that, d is 0
                        // and the sprite falls straight with heading 180.
                        int d = sx * (sprites[i][j].getY() > -rowHeight ? 1 : 0);
                        if (sprites[i][j].getX() > fieldWidth - sprites[i][j].getWidth()) {
                            directions[i][j] = directions[i][j] * -1;
                        }
                        if (sprites[i][j].getX() < 0) {
                            directions[i][j] = directions[i][j] * -1;
                        }
                        // The heading is 180 minus the angle, in degrees, of the sideways step
                        // over the downward step.
                        angles[i][j] = -(int) Math.toDegrees(Math.atan2(directions[i][j] * d, sp)) + 180;
                        RotatableSprite s = sprites[i][j];
                        int x = sprites[i][j].getX();
                        s.setPosition(x + (d * directions[i][j]), sp + sprites[i][j].getY());
                    }
                }
            }
        }
    }
}

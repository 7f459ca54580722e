/*
 * Drives three falling enemies, each circled by a group sprite. setup gives each of the three
 * one-sprite rows a distinct slot and stacks the leaders above the screen, two rowHeights apart.
 * It also puts each group sprite on its orbit. step moves each leader down through baseY and
 * sideways with a bounce, aims it along its motion, and turns the orbit. Slot i links the per-slot
 * arrays (groupAngles, groupDirections, targetX, targetY, leadEnemies) to the grid cell packed in
 * slotIndex[i]. setup must run before step, since step reads slotIndex and the sprites setup
 * creates.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class CircleSweep extends Formation{
    /**
     * Vertical position of each leader, kept apart from the sprite; step advances it and writes it
     * back as the sprite's y.
     */
    private int[][] baseY = new int[5][10];
    /**
     * Highest y a group sprite may be placed at, so an orbit swinging above the leader is held at
     * -100.
     */
    private final int topLimit = -100;
    /**
     * Keeps x between 0 and the display width in pixels minus 80; on a 720-pixel display, 700
     * becomes 640 and -5 becomes 0.
     */
    private int clampX(int x) {
        int sw = context.getResources().getDisplayMetrics().widthPixels;
        return Math.min(sw - 80, Math.max(0, x));
    }

    @Override
    public void setup() {
        speedY = (int) (2f * verticalFactor + combo);
        speedX = (int) (2f * speedUnit);
        range = (Constants.screenHeight / 480) * 350;
        this.rowCounts = new int[]{1, 1, 1, 0, 0, 0, 0, 0, 0};
        this.angles = new int[5][10];
        this.wIndex = new int[5][10];
        this.directions = new int[5][10];
        groupCount = 3;
        slotCount = 3;
        groupAngles = new int[3];
        groupDirections = new int[3];
        leadEnemies = new RotatableSprite[slotCount];
        boolean vis[] = new boolean[slotCount];
        slotIndex = new int[slotCount];
        for (int i = 0; i < slotCount; i++) {
            vis[i] = false;
        }
        // Each of the three rows holds one sprite, so three draws fill the three slots; the retry
        // loop below ends only while the sprite count does not exceed slotCount.
        for (int i = 0; i < slotCount; i++) {
            for (int j = 0; j < rowCounts[i]; j++) {
                angles[i][j] = 180;
                directions[i][j] = (random.nextInt(2) == 0 ? -1 : 1);
                int nextSpawn;
                while (true) {
                    nextSpawn = random.nextInt(slotCount);
                    if (!vis[nextSpawn]) {
                        vis[nextSpawn] = true;
                        break;
                    }
                }
                wIndex[i][j] = nextSpawn;
                // row and column packed as row * slotCount + column
                slotIndex[nextSpawn] = i * slotCount + j;
            }
            // The start angle is a random multiple of 324 degrees, from 0 to 2916.
            groupAngles[i] = ((random.nextInt(10) * 18) * 18);
            groupDirections[i] = (random.nextInt(2) != 0 ? -1 : 1);
        }
        for (int i = 0; i < slotCount; i++) {

            spawned++;
            int ii = slotIndex[i] / slotCount;
            int jj = slotIndex[i] % slotCount;
            sprites[ii][jj] = new RotatableSprite();
            // Slot i starts rowHeight*(2i+1) above the top, so slot 2 starts at -5*rowHeight;
            // baseY gets the same value.
            sprites[ii][jj].setPosition(random.nextInt(Constants.screenWidth - sideMargin), -rowHeight * 2 * i - rowHeight);
            baseY[ii][jj] = -rowHeight * 2 * i - rowHeight;
            leadEnemies[i] = sprites[slotIndex[i] / slotCount][slotIndex[i] % slotCount];
            groupSprites[i] = new RotatableSprite();
            // The group sprite starts on the orbit that step keeps it on.
            targetY[i] = (int) (baseY[ii][jj]+(rowHeight/4) + Math.cos(Math.toRadians(groupAngles[i] + (groupDirections[i] * 90))) * 120);
            targetX[i] = (int) Math.round(((float) (sprites[ii][jj].getX()+(sideMargin/4)) + Math.sin(Math.toRadians(groupAngles[i] + 180 + (groupDirections[i] * 90))) * 120));
            groupSprites[i].setPosition(clampX(targetX[i]), Math.max(targetY[i], topLimit));
        }


    }
    public CircleSweep(){
        targetX = new int[5];
        targetY = new int[5];
    }
    @Override
    public void step() {
        if (!ended && !paused) {
            for (int i = 0; i < slotCount; i++) {
                int ii = slotIndex[i] / slotCount;
                int jj = slotIndex[i] % slotCount;
                if (!fallen[ii][jj]) {
                    // Once the sprite passes the right edge of the field or goes left of 0, its
                    // horizontal direction is set to point back in.
                    if (sprites[ii][jj].getX() > fieldWidth - sprites[ii][jj].getWidth()) {
                        directions[ii][jj] = -1;
                    }
                    if (sprites[ii][jj].getX() < 0) {
                        directions[ii][jj] = 1;
                    }
                    // At progress 48, x is 1 and t is 4/3, so the leader moves speedX sideways and
                    // speedY*timeScale*4/3 down, truncated; at progress 0 it moves only down.
                    float x = (float) progress() / 48;
                    float t = 1 + x / 3;
                    baseY[ii][jj] += (int) (speedY * timeScale * t);
                    sprites[ii][jj].setPosition(Math.round(sprites[ii][jj].getX() + (directions[ii][jj] * speedX * x)), baseY[ii][jj]);
                    // The heading is 180 minus the angle of the sideways step over the downward
                    // step, so straight down gives 180.
                    angles[ii][jj] = -(int) Math.toDegrees(Math.atan2((x * (directions[ii][jj] * speedX)), speedY * timeScale * t)) + 180;
                }
                if(!fallen[ii][jj]) {
                    // The orbit turns 5 degrees per step. With groupDirections 1 and groupAngles
                    // 0, the cosine term is 0 and the sine term is -120, so the group sprite sits
                    // 120 pixels left of the leader's x plus sideMargin/4.
                    groupAngles[i] += (groupDirections[i] * 5);
                    int x = sprites[ii][jj].getX()+(sideMargin/4);
                    targetY[i] = (int) (sprites[ii][jj].getY()+(rowHeight/4) + Math.cos(Math.toRadians(groupAngles[i] + (groupDirections[i] * 90))) * 120);
                    targetX[i] = (int) Math.round(((float) (x) + Math.sin(Math.toRadians(groupAngles[i] + 180 + (groupDirections[i] * 90))) * 120));

                    groupSprites[i].setPosition(clampX(targetX[i]), Math.max(targetY[i], topLimit));
                }else{
                    // After the leader falls, its group sprite drops 12 pixels per step, capped at
                    // the display height.
                    groupSprites[i].setPosition(groupSprites[i].getX(),Math.min(groupSprites[i].getY()+12,context.getResources().getDisplayMetrics().heightPixels));
                }
            }
        }
    }
    RotatableSprite leadEnemies[];
    int slotIndex[];
    private int[] targetX;
    private int[] targetY;
}

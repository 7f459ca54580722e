/*
 * Places six sprites in random vertical slots, one each in rows 0..2 and three in row 3, and
 * animates them as a swaying fall. The init method must run before update; it seeds the headings,
 * turn directions and slots. All sprites share one random x drawn across the screen width. Each
 * update step turns an active sprite's heading, reflects it at the field edges and adds a vertical
 * step that grows with elapsed time. It then sets a rotation facing the direction of motion.
 */
package zalravik.crushants.pattern;

import zalravik.crushants.Constants;
import zalravik.crushants.Formation;
import zalravik.crushants.RotatableSprite;

public class SparseFormation extends Formation {
  /**
   * Per-sprite heading in degrees, starting at 180 and kept in 55..305 by update.
   */
  int[] singleAngles;
  int[][] gridAngles;

  @Override
  public void init() {
    // This formation uses a factor of 3 where the other two use 2, giving a faster base fall.
    this.verticalSpeed = (int) (verticalFactor * 3.0F + Constants.combo);
    this.amplitude = (int) (baseAmplitude * 4.0F);
    this.rowSpacing = (Constants.screenHeight / 480) * 120;
    // Only rows 0..4 are read: 1 + 1 + 1 + 3 = 6 sprites, equal to slotCount.
    this.rowCounts = new int[]{1, 1, 1, 3, 0, 0, 0, 0, 0};
    gridRotations = new int[5][10];
    gridSlots = new int[5][10];
    gridDirections = new int[5][10];
    gridAngles = new int[5][10];
    singleRotations = new int[5];
    singleDirections = new int[5];
    singleSlots = new int[5];
    singleAngles = new int[5];
    // With no singles, the single loops are skipped.
    singleCount = 0;
    slotCount = 6;

    boolean[] occupied = new boolean[slotCount];
    for (int i = 0; i < slotCount; i++) {
      occupied[i] = false;
    }

    for (int row = 0; row < 5; row++) {
      for (int col = 0; col < rowCounts[row]; col++) {
        gridRotations[row][col] = 180;
        gridAngles[row][col] = 180;
        gridDirections[row][col] = random.nextInt(2) == 0 ? -1 : 1;
      }
    }

    for (int i = 0; i < singleCount; i++) {
      singleRotations[i] = 180;
      singleAngles[i] = 180;
      singleDirections[i] = random.nextInt(2) == 0 ? -1 : 1;
    }

    // The start x is used as is, in [0, screenWidth - cellWidth); nextInt needs screenWidth to
    // exceed cellWidth.
    int offsetX = random.nextInt(Constants.screenWidth - cellWidth);

    for (int row = 0; row < 5; row++) {
      for (int col = 0; col < rowCounts[row]; col++) {
        // pick a free vertical slot at random
        int slotId;
        // Ends only while a free slot exists; with 6 sprites and 6 slots, the last pick succeeds 1
        // time in 6.
        while (true) {
          slotId = random.nextInt(slotCount);
          if (!occupied[slotId]) {
            break;
          }
        }
        occupied[slotId] = true;
        gridSlots[row][col] = slotId;
        gridSprites[row][col] = new RotatableSprite();
        spriteCount++;
        // At a screen height of 960 the spacing is 240, so slot 5 starts at y = -1250.
        int y = -50 - slotId * rowSpacing;
        gridSprites[row][col].setPosition(offsetX, y);
      }
    }

    for (int i = 0; i < singleCount; i++) {
      int slotId;
      while (true) {
        slotId = random.nextInt(slotCount);
        if (!occupied[slotId]) {
          break;
        }
      }
      occupied[slotId] = true;
      singleSlots[i] = slotId;
      singleSprites[i] = new RotatableSprite();
      int y = -50 - slotId * rowSpacing;
      // Singles would all sit at the fixed x of 160 - cellWidth / 2, but this loop does not run
      // while singleCount is 0.
      singleSprites[i].setPosition(160 - cellWidth / 2, y);
    }
  }

  @Override
  public void update() {
    if (finished) {
      return;
    }
    // With o = 1 + t, 60 elapsed units double the vertical step.
    float t = getElapsed() / 60.0F;
    if (paused) {
      return;
    }
    for (int row = 0; row < 5; row++) {
      for (int col = 0; col < rowCounts[row]; col++) {
        if (gridDone[row][col]) {
          continue;
        }
        // Reflect at the edges: 216 drifts left and 144 drifts right.
        if (gridSprites[row][col].getX() > fieldWidth - gridSprites[row][col].getWidth()) {
          gridAngles[row][col] = 216;
        }
        if (gridSprites[row][col].getX() < 0) {
          gridAngles[row][col] = 144;
        }
        // A 20% chance per tick to flip the turn direction.
        if (random.nextInt(10) < 2) {
          gridDirections[row][col] = gridDirections[row][col] * -1;
        }
        if (gridAngles[row][col] > 300) {
          gridAngles[row][col] = 144;
        }
        if (gridAngles[row][col] < 60) {
          gridAngles[row][col] = 216;
        }

        gridAngles[row][col] = gridAngles[row][col] + gridDirections[row][col] * 5;
        float o = 1.0F + t;
        int y = gridSprites[row][col].getY() + (int) (verticalSpeed * speedScale * o);
        // Since sin(a + 180) = -sin(a), x shifts by sin(angle) * amplitude; at 216 with amplitude
        // 8 that is -4.70, which rounds to -5.
        int x = (int) Math.round(gridSprites[row][col].getX() - Math.sin(Math.toRadians(gridAngles[row][col] + 180)) * amplitude);
        gridSprites[row][col].setPosition(x, y);
        int i = verticalSpeed * speedScale;
        i = (int) (o * i);
        // The rotation is 180 minus the angle of the (dx, dy) motion, so straight down gives 180.
        gridRotations[row][col] = 180 - (int) Math.toDegrees(Math.atan2(-Math.sin(Math.toRadians(gridAngles[row][col] + 180)) * amplitude, i));
      }
    }
    // Same motion as the grid, without a done check.
    for (int i = 0; i < singleCount; i++) {
      if (singleSprites[i].getX() > fieldWidth - singleSprites[i].getWidth()) {
        singleAngles[i] = 216;
      }
      if (singleSprites[i].getX() < 0) {
        singleAngles[i] = 144;
      }
      if (random.nextInt(10) < 2) {
        singleDirections[i] = singleDirections[i] * -1;
      }
      if (singleAngles[i] > 300) {
        singleAngles[i] = 144;
      }
      if (singleAngles[i] < 60) {
        singleAngles[i] = 216;
      }

      singleAngles[i] = singleAngles[i] + singleDirections[i] * 5;
      float o = 1.0F + t;
      int y = singleSprites[i].getY() + (int) (verticalSpeed * speedScale * o);
      int x = (int) Math.round(singleSprites[i].getX() - Math.sin(Math.toRadians(singleAngles[i] + 180)) * amplitude);
      singleSprites[i].setPosition(x, y);
      int v = verticalSpeed * speedScale;
      v = (int) (o * v);
      singleRotations[i] = 180 - (int) Math.toDegrees(Math.atan2(-Math.sin(Math.toRadians(singleAngles[i] + 180)) * amplitude, v));
    }
  }
}

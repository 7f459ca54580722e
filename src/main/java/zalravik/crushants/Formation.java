package zalravik.crushants;

import android.content.Context;

import java.util.Date;
import java.util.Random;

/**
 * Base of the formations in pattern/. The pattern families still use several names for some
 * things; each group of names is one value or one shared array here, so the game reads one name.
 */
public class Formation {

    // Inputs: set by start before the pattern sets itself up.
    protected Context context;
    protected Random random;
    // Base speed factors: vertical, then sideways, under each family's names.
    protected float verticalFactor, baseSpeedY;
    protected float horizontalFactor, speedFactor, baseSpeedX, speedUnit, baseAmplitude;
    protected float combo;
    // Display scale, multiplied into the vertical steps.
    protected int speedScale, scale;
    protected float timeScale;
    // Right edge of the play field in px.
    protected int fieldWidth;
    // Ant size in px.
    protected int spriteWidth, spriteHeight, margin, unitSize, shipSize, sideMargin, rowHeight, cellWidth, spawnOffset;
    protected int frameCount;

    // Run state: the run's start and the paused time left out of the play time, in ms.
    public long startGameDate, playTimeDiscount;
    public boolean paused;
    public boolean stopped, halted, ended, finished;

    // Pattern state.
    protected int verticalSpeed, horizontalSpeed, spacing, speed, rowGap, rowSpacing, range, speedY, speedX;
    protected float amplitude;
    protected int slotCount, slotTotal, unitCount, extraCount, escortCount, groupCount, singleCount, counter;
    protected int spawnCount, spriteCount, spawned, spawnedShips;

    // The ants: one grid and one row of extras, under each family's names.
    public RotatableSprite[][] sprites = new RotatableSprite[8][18];
    /**
     * These names point at the same array object as sprites. A write through any of them is what
     * the game reads through sprites.
     */
    protected RotatableSprite[][] ships = sprites, gridSprites = sprites;
    public RotatableSprite[] extras = new RotatableSprite[5];
    /**
     * These point at the same array as extras, so every family fills the one row the game reads.
     */
    protected RotatableSprite[] groupSprites = extras, escorts = extras, singleSprites = extras;
    // Crushed or gone, per grid ant: the pattern no longer moves it.
    public boolean[][] crushed = new boolean[8][18];
    /**
     * All of these point at crushed. A tap that sets crushed[row][col] is seen by the pattern
     * under whichever name it reads.
     */
    protected boolean[][] dead = crushed, destroyed = crushed, fallen = crushed, gridDone = crushed;
    protected int[][] states = new int[8][3];

    // Angles, directions and slots; the patterns allocate them, but for the three that
    // SineFormation only fills.
    protected int[][] rotations = new int[3][3], directions = new int[3][3], slotIndices = new int[3][3];
    protected int[][] angles, slots, wIndex, gridRotations, gridDirections, gridSlots;
    protected int[] rowCounts, rowSizes, rowTimers, rowOffsets, rowStates;
    protected int[] extraAngles, extraDirections, extraSlots, escortRotations, escortDirections, escortStates;
    protected int[] groupAngles, groupDirections, groupRotations, groupSlots, groupFlags;
    protected int[] singleRotations, singleDirections, singleSlots;

    /**
     * Hands the formation its inputs and the play field, then sets the pattern up.
     *
     * @param width     play field width in px
     * @param height    play field height in px
     * @param antSize   ant size in px
     * @param factor    base speed factor, vertical and sideways
     * @param bonus     extra fall speed in px per frame
     * @param density   display scale
     */
    public void start(Context context, Random random, int width, int height, int antSize, float factor, int bonus,
                      int density, long startGameDate, long playTimeDiscount) {
        // The statics are written before set-up, so a pattern that reads Constants during set-up
        // sees this play field.
        Constants.screenWidth = width;
        Constants.screenHeight = height;
        Constants.combo = bonus;
        // Must come before set-up creates any sprite. A sprite fixes its size from defaultSize
        // when it is constructed.
        RotatableSprite.defaultSize = antSize;
        this.context = context;
        this.random = random;
        verticalFactor = baseSpeedY = factor;
        horizontalFactor = speedFactor = baseSpeedX = speedUnit = baseAmplitude = factor;
        combo = bonus;
        speedScale = scale = density;
        timeScale = density;
        fieldWidth = width;
        spriteWidth = spriteHeight = margin = unitSize = shipSize = sideMargin = rowHeight = cellWidth = spawnOffset = antSize;
        this.startGameDate = startGameDate;
        this.playTimeDiscount = playTimeDiscount;
        // Runs last, once every input and alias is in place.
        initialize();
    }

    /**
     * One frame.
     */
    public void frame() {
        // Counted before the step, so a pattern sees 1 on its first frame.
        frameCount++;
        step();
    }

    /**
     * The angle of a grid ant in degrees, 180 facing down, from whichever name its pattern uses.
     */
    public int angleAt(int row, int col) {
        // The first non-null name wins. rotations starts allocated, so it is the fallback.
        int[][] a = gridRotations != null ? gridRotations : angles != null ? angles : rotations;
        // A row or column past the array's end gives 180 (facing down) and does not throw.
        return row < a.length && col < a[row].length ? a[row][col] : 180;
    }

    /**
     * The angle of an extra ant in degrees, from whichever name its pattern uses.
     */
    public int extraAngleAt(int index) {
        int[] a = singleRotations != null ? singleRotations : groupRotations != null ? groupRotations
                : escortRotations != null ? escortRotations : groupAngles != null ? groupAngles : extraAngles;
        // A null array or an index past its end gives 180.
        return a != null && index < a.length ? a[index] : 180;
    }

    // Set-up, under each family's name: one call sets up any pattern.
    public void initialize() {
        // The chain initialize, setup, init ends in whichever of them a pattern overrides, so one
        // call reaches any family's set-up.
        setup();
    }

    public void setup() {
        init();
    }

    public void init() {
    }

    // One frame, under each family's name: one call steps any pattern.
    public void step() {
        // The same chain for a frame: step, update, advance.
        update();
    }

    public void update() {
        advance();
    }

    public void advance() {
    }

    /**
     * The run's play time in seconds, less the time spent paused; the patterns speed up with it.
     */
    public long progress() {
        // Example: start 10000 ms, 3000 ms paused, now 25000 ms gives (25000 - 10000 - 3000) /
        // 1000 = 12 s. Integer division drops the fraction.
        return (new Date().getTime() - startGameDate - playTimeDiscount) / 1000;
    }

    /**
     * These are the same value as progress, under each family's name.
     */
    public long difficulty() {
        return progress();
    }

    public long elapsed() {
        return progress();
    }

    public long getElapsed() {
        return progress();
    }

    public long getProgress() {
        return progress();
    }
}

package zalravik.crushants;

/**
 * One ant of a formation: its position and size in px. The formation keeps its angle.
 */
public class RotatableSprite {

    public static int defaultSize = 64;

    private int x;
    private int y;
    /**
     * Fixed at construction. Changing defaultSize later leaves existing sprites at their old size.
     */
    private final int width = defaultSize;
    private final int height = defaultSize;

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean contains(float px, float py) {
        // The left and top edges count as inside and the right and bottom as outside, so two
        // touching sprites never both match one point.
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}

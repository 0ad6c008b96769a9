package unnamed;

/**
 * A rectangle of a sheet frame, relative to the point the sheet is drawn at.
 */
public final class Anchor {
    public int x;
    public int y;
    public int width;
    public int height;

    public Anchor(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a region of an image; a missing image draws the region's outline.
 */
public final class ImageUtil {
    public static void drawRegion(Graphics g, Image image, int sx, int sy, int w, int h, int x, int y, int transform) {
        if (image == null) {
            g.drawRect(x, y, w - 1, h - 1);
            return;
        }
        g.drawRegion(image, sx, sy, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }
}

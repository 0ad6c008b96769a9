package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Gives an image an alpha: alpha 200 of 255 makes the tutorial strip's black translucent.
 */
public final class ImageScaler {
    public static Image withAlpha(Image source, int alpha) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] argb = new int[w * h];
        source.getRGB(argb, 0, w, 0, 0, w, h);
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (alpha << 24) | (argb[i] & 0xFFFFFF);
        }
        return Image.createRGBImage(argb, w, h, true);
    }
}

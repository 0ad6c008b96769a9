package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Static text drawing in GameData.font. drawAligned takes a horizontal anchor (Graphics.LEFT,
 * HCENTER or RIGHT) and a vertical one (TOP, VCENTER, BOTTOM or BASELINE) and places the text.
 */
public final class TextDraw {
    public static void drawAligned(Graphics g, String s, int x, int y, int h, int v) {
        g.setFont(GameData.font);
        if ((h & Graphics.HCENTER) != 0) {
            x -= GameData.font.stringWidth(s) / 2;
        } else if ((h & Graphics.RIGHT) != 0) {
            x -= GameData.font.stringWidth(s);
        }
        if ((v & Graphics.VCENTER) != 0) {
            y -= GameData.font.getHeight() / 2;
        } else if ((v & Graphics.BOTTOM) != 0) {
            y -= GameData.font.getHeight();
        } else if ((v & Graphics.BASELINE) != 0) {
            y -= GameData.font.getBaselinePosition();
        }
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Centres s in box, whose position is relative to (ox, oy). */
    public static void drawInBounds(Graphics g, String s, int ox, int oy, Anchor box) {
        drawAligned(g, s, ox + box.x + box.width / 2, oy + box.y + box.height / 2, Graphics.HCENTER, Graphics.VCENTER);
    }

    public static void drawPlain(Graphics g, String s, int x, int y) {
        drawAligned(g, s, x, y, Graphics.LEFT, Graphics.TOP);
    }
}

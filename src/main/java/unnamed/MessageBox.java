package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The popup notice and the title card. The screen showing it paints it last; it goes away by
 * itself after a while.
 */
public final class MessageBox {
    public static MessageBox current;

    final String[] lines;
    private final int x;
    private final int y;
    private int ticks;

    private MessageBox(String text, int x, int y, int ticks) {
        this.lines = TextUtil.wrap(GameData.font, text, GameData.screenWidth - 40);
        this.x = x;
        this.y = y;
        this.ticks = ticks;
    }

    /** A notice in the middle of the screen; a held one stays twice as long. */
    public static void show(String text, boolean hold) {
        current = new MessageBox(text, GameData.screenWidth / 2, GameData.screenHeight / 2, hold ? 40 : 20);
        GameData.showOverlay = true;
    }

    /** The title card at (x, y) over the given canvas. */
    public static void show(GameHost canvas, String title, int x, int y) {
        current = new MessageBox(title, x, y, 30);
        GameData.showOverlay = true;
    }

    public final void paint(Graphics g) {
        int h = this.lines.length * GameData.lineHeight + 8;
        int w = GameData.screenWidth - 30;
        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
        g.setColor(0x202040);
        g.fillRect(this.x - w / 2, this.y - h / 2, w, h);
        g.setColor(0xFFFFFF);
        g.drawRect(this.x - w / 2, this.y - h / 2, w - 1, h - 1);
        for (int i = 0; i < this.lines.length; i++) {
            TextDraw.drawAligned(g, this.lines[i], this.x, this.y - h / 2 + 4 + i * GameData.lineHeight, Graphics.HCENTER, Graphics.TOP);
        }
        if (--this.ticks <= 0 && current == this) {
            current = null;
        }
    }
}

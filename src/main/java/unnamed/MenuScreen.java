package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The title menu: its sheets (/title: intro stages 0 and 1, menu 2, buttons 3, cursor 4, outro 5;
 * /title_ui: the sub-page panels 0-2, scroll thumb 3, highlights 4-5, in 6 the areas the
 * sub-pages draw in, and the exit dialog 14), its images and the state GameScreen's handlers move.
 */
public final class MenuScreen {
    public int stage;
    public SpriteSet background;
    public SpriteSet buttons;
    public SpriteSet cursor;
    public SpriteSet dialog;
    public SpriteSet icons;
    public Decoration[] itemSprites;
    public Image progressImage;
    public Image scrollImage;
    public Image softKeyImage;
    public Anchor progressArea;
    public int progressPos;
    public boolean subMenuOpen;
    public int submenu;
    public int slot;
    public int selected;
    public boolean exitConfirm;
    public String[] helpLines;
    public int scrollPos;
    public int panelX = GameData.screenWidth / 2;
    public int panelY = GameData.screenHeight / 2;
    public Anchor listArea;
    public Anchor listTitleArea;
    public Anchor scrollBarArea;
    public Anchor saveTitleArea;
    public Anchor[] slotAreas;
    public Anchor[] slotLabelAreas;
    public String[] slotLabels = {"Lưu Trữ 1", "Lưu Trữ 2", "Tự động lưu"};
    public Anchor soundTitleArea;
    public Anchor[] soundOptionAreas;

    public MenuScreen() {
        this.background = new SpriteSet("/title");
        this.buttons = new SpriteSet("/title");
        this.cursor = new SpriteSet("/title");
        this.icons = new SpriteSet("/title_ui");
        this.progressImage = TextUtil.loadImage("/progress.png");
        this.scrollImage = TextUtil.loadImage("/entries.png");
        this.softKeyImage = TextUtil.loadImage("/softkey.png");
        this.progressArea = this.background.getAnimation(6).get(0);
        SpriteSet.Animation areas = this.icons.getAnimation(6);
        this.listTitleArea = areas.get(0);
        this.listArea = areas.get(1);
        this.scrollBarArea = areas.get(2);
        this.saveTitleArea = areas.get(3);
        this.slotAreas = areas.getRange(4, 6);
        this.slotLabelAreas = areas.getRange(7, 9);
        this.soundTitleArea = areas.get(10);
        this.soundOptionAreas = areas.getRange(11, 12);
        // the two side arrows of the entry strip
        this.itemSprites = new Decoration[]{new Decoration(this.buttons, 7, 0), new Decoration(this.buttons, 7, 1)};
    }

    /** Draws text centred in area; kind 0 is a title, 1 a line of a list. */
    public final void drawItemText(Graphics g, String text, int kind, Anchor area) {
        g.setColor(kind == 0 ? 0xFFFF80 : 0xFFFFFF);
        TextDraw.drawInBounds(g, text, this.panelX, this.panelY, area);
    }

    public static void drawLabel(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(GameData.font);
        g.drawString(s, x, y, anchor);
    }

    /** One frame of a sheet drawn at a fixed place of the screen. */
    public static final class Decoration {
        private Anchor box;

        Decoration(SpriteSet sheet, int animation, int frame) {
            this.box = sheet.getAnimation(animation).get(frame);
        }

        /** Draws the frame, dy pixels below its place. */
        public final void draw(Graphics g, int dy) {
            SpriteSet.Animation.outline(g, GameData.screenWidth / 2, GameData.screenHeight / 2 + dy, this.box, SpriteSet.Animation.OUTLINE);
        }

        public final void release() {
            this.box = null;
        }
    }
}

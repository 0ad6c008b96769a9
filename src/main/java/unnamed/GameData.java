package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * Runtime globals: canvas size, font, the sound flag, whether a game is on, the place list, and
 * the key state. A press sets a bit and dirty, a release clears the bit; pollInput() drops the
 * pressed bits and clearInput() clears dirty at the end of a frame.
 */
public final class GameData {
    private static final int UP = 1, DOWN = 2, LEFT = 4, RIGHT = 8, FIRE = 16, SOFT_LEFT = 32, BACK = 64,
            STAR = 128, POUND = 256, DIGIT = 512;

    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static int lineHeight = font.getHeight();
    public static boolean soundOn;
    public static boolean playing;
    public static boolean debugEnabled;
    public static boolean showOverlay;
    public static MessageBox activeDialog;
    /** The place list: each entry's unit is a place (name, description, frame 2 = here). */
    public static ItemRef[] maps = new ItemRef[GameMenuScreen.mapNames.length];
    public static boolean dirty;

    private static int keys;
    /** Keys pressed since the last frame ended, and those of them already released: a tap
     * shorter than a frame still counts for one frame. */
    private static int fresh;
    private static int releasedEarly;
    private static int digit = -1;

    static {
        for (int i = 0; i < maps.length; i++) {
            maps[i] = new ItemRef(new Unit(GameMenuScreen.mapNames[i][0], GameMenuScreen.mapNames[i][1]), 1);
        }
    }

    private static int bitOf(int keyCode, int gameAction) {
        switch (keyCode) {
            case -6:
                return SOFT_LEFT;
            case -7:
                return BACK;
            case Canvas.KEY_STAR:
                return STAR;
            case Canvas.KEY_POUND:
                return POUND;
            case Canvas.KEY_NUM2:
                return UP | DIGIT;
            case Canvas.KEY_NUM8:
                return DOWN | DIGIT;
            case Canvas.KEY_NUM4:
                return LEFT | DIGIT;
            case Canvas.KEY_NUM6:
                return RIGHT | DIGIT;
            case Canvas.KEY_NUM5:
                return FIRE | DIGIT;
        }
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return DIGIT;
        }
        switch (gameAction) {
            case Canvas.UP:
                return UP;
            case Canvas.DOWN:
                return DOWN;
            case Canvas.LEFT:
                return LEFT;
            case Canvas.RIGHT:
                return RIGHT;
            case Canvas.FIRE:
                return FIRE;
        }
        return 0;
    }

    public static synchronized void keyPressed(int keyCode, int gameAction) {
        int bit = bitOf(keyCode, gameAction);
        keys |= bit;
        fresh |= bit;
        if ((bit & DIGIT) != 0) {
            digit = keyCode - Canvas.KEY_NUM0;
        }
        dirty = true;
    }

    public static synchronized void keyReleased(int keyCode, int gameAction) {
        int bit = bitOf(keyCode, gameAction);
        releasedEarly |= bit & fresh;
        keys &= ~(bit & ~fresh);
    }

    public static synchronized void pollInput() {
        keys = 0;
        digit = -1;
    }

    public static synchronized void clearInput() {
        dirty = false;
        keys &= ~releasedEarly;
        releasedEarly = 0;
        fresh = 0;
    }

    public static boolean upPressed() {
        return (keys & UP) != 0;
    }

    public static boolean downPressed() {
        return (keys & DOWN) != 0;
    }

    public static boolean leftPressed() {
        return (keys & LEFT) != 0;
    }

    public static boolean rightPressed() {
        return (keys & RIGHT) != 0;
    }

    public static boolean selectPressed() {
        return (keys & FIRE) != 0;
    }

    public static boolean softLeftPressed() {
        return (keys & SOFT_LEFT) != 0;
    }

    public static boolean backPressed() {
        return (keys & BACK) != 0;
    }

    /** The '*' key: use the item of quick slot A. */
    public static boolean keyQuickA() {
        return (keys & STAR) != 0;
    }

    /** The '#' key: use the item of quick slot B. */
    public static boolean keyQuickB() {
        return (keys & POUND) != 0;
    }

    /** The digit pressed this frame, else -1. */
    public static int digitPressed() {
        return (keys & DIGIT) != 0 ? digit : -1;
    }

    /** A new game: its starting values, the tutorial from stage 0, and the world. */
    public static void prepareGame() {
        GameHost host = GameHost.instance;
        GameState.reset();
        GameContext.tutorial = new TutorialHint(host.context);
        GameContext.tutorial.setStage(0);
        GameContext.tutorial.confirmed = true;
        host.switchScreen(host.context, false, true, false);
    }
}

package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import cat.platform.j2me.MainLet;

/**
 * Boots the real MIDlet once per JVM in MicroEmulator's headless host and drives its canvas.
 * Tests run inside synchronized (Boot.host()) so the game loop waits while they press keys.
 */
final class Boot {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, BACK = -7;

    static synchronized GameHost host() throws Exception {
        if (GameHost.instance == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[]{"--resizableDevice", "240", "320", "--propertiesjad",
                    "game.jad", "--rms", "memory", "--appclassloader", "system", MainLet.class.getName()});
            for (int i = 0; i < 200 && GameHost.instance == null; i++) {
                Thread.sleep(50);
            }
        }
        return GameHost.instance;
    }

    /** One tap: pressed, one frame, released. */
    static void press(int keyCode) throws Exception {
        host().keyPressed(keyCode);
        frame();
        host().keyReleased(keyCode);
    }

    static void digit(int n) throws Exception {
        press(Canvas.KEY_NUM0 + n);
    }

    /** One frame of the loop: update, then paint. */
    static void frame() throws Exception {
        host().frame();
        host().paint(Image.createImage(240, 320).getGraphics());
    }

    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    /** The title's menu (GameScreen keeps it private). */
    static MenuScreen titleMenu() throws Exception {
        java.lang.reflect.Field menu = GameScreen.class.getDeclaredField("menu");
        menu.setAccessible(true);
        return (MenuScreen) menu.get(host().title);
    }

    /** Back to the title menu of a fresh program, with a new game's values. */
    static GameHost title() throws Exception {
        GameHost host = host();
        GameState.resetCursor();
        host.context.reset();
        host.switchLevel(host.title, false, true, true);
        frames(30);
        return host;
    }

    /** From the title, a new game in the world, the tutorial left on. */
    static GameHost newGame() throws Exception {
        GameHost host = title();
        press(FIRE);
        return host;
    }
}

package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import cat.platform.j2me.MainLet;

/**
 * Boots the real MIDlet once per JVM in MicroEmulator's headless host and drives its canvas.
 * The helpers, and the tests around their checks, hold the host's lock, so the game loop waits
 * while they press keys and read the state.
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
        synchronized (host()) {
            host().keyPressed(keyCode);
            frame();
            host().keyReleased(keyCode);
        }
    }

    static void digit(int n) throws Exception {
        press(Canvas.KEY_NUM0 + n);
    }

    /** One frame of the loop: update, then paint. */
    static void frame() throws Exception {
        synchronized (host()) {
            host().frame();
            host().paint(Image.createImage(240, 320).getGraphics());
        }
    }

    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    /** A private field of owner. */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The title's menu (GameScreen keeps it private). */
    static MenuScreen titleMenu() throws Exception {
        return (MenuScreen) field(host().title, "menu");
    }

    /** Back to the title menu of a fresh program, with a new game's values. */
    static GameHost title() throws Exception {
        GameHost host = host();
        GameState.reset();
        host.context.reset();
        host.switchScreen(host.title, false, true, true);
        frames(30);
        return host;
    }

    /** A private field of the in-game menu. */
    static Object menu(String name) throws Exception {
        return field(host().menu, name);
    }

    static int menuInt(String name) throws Exception {
        return ((Integer) menu(name)).intValue();
    }

    /** A new game without the tutorial, its in-game menu opened on page (through the wheel). */
    static GameHost page(int page) throws Exception {
        GameHost host = host();
        synchronized (host) {
            newGame();
            GameContext.tutorial = null;
            // the one menu lives as long as the program: close what an earlier test left open
            String[] flags = {"gemMenuOpen", "gemPanelOpen", "inAction", "inActionList", "awaitingBuy", "confirming",
                    "confirmPending", "subPageOpen", "confirmExit", "buyMode", "saveClosed"};
            for (int i = 0; i < flags.length; i++) {
                java.lang.reflect.Field flag = GameMenuScreen.class.getDeclaredField(flags[i]);
                flag.setAccessible(true);
                flag.setBoolean(host.menu, false);
            }
            press(SOFT_LEFT);
            frames(10);
            for (int i = 0; i < page; i++) {
                press(RIGHT);
            }
            press(FIRE);
        }
        return host;
    }

    /** The text of the notice on screen, or null. */
    static String notice() {
        if (MessageBox.current == null) {
            return null;
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < MessageBox.current.lines.length; i++) {
            text.append(i == 0 ? "" : " ").append(MessageBox.current.lines[i]);
        }
        return text.toString();
    }

    /** From the title, a new game in the world, the tutorial left on. */
    static GameHost newGame() throws Exception {
        GameHost host = title();
        press(FIRE);
        return host;
    }
}

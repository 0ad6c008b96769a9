/*
 * Creates the game's canvas on the first startApp, shows it and starts its frame loop; pausing and
 * destroying do nothing.
 */
package cat.platform.j2me;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameHost;

/**
 * The MIDlet: creates the game's canvas, shows it and starts its loop.
 */
public final class MainLet extends MIDlet {
    /**
     * Set by the constructor so that GameHost.exit() can call notifyDestroyed().
     */
    public static MainLet instance;
    private GameHost host;

    public MainLet() {
        instance = this;
    }

    protected final void startApp() {
        // startApp runs again after a pause, so this check keeps a single canvas and a single loop
        // thread.
        if (this.host == null) {
            this.host = new GameHost();
            Display.getDisplay(this).setCurrent(this.host);
            this.host.start();
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}

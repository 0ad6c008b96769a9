package unnamed;

import cat.platform.j2me.MainLet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The canvas and the loop: each frame the current screen's update(), then a repaint. Holds the
 * screens (title, world, in-game menu, exit step) and the services (saves, music, offers).
 */
public final class GameHost extends Canvas implements Runnable {
    public static GameHost instance;
    public static Session session = new Session();

    public final SaveManager saveManager;
    public final GameScreen title;
    public final GameContext context;
    public final GameMenuScreen menu;
    public final Level level;
    public final Loader loader;
    public Screen current;
    /** The locked gem slot an offer was opened for. */
    public int slot;
    /** The SMS of the last offer opened. */
    public SmsSender sender;
    private Player music;
    private volatile boolean running;

    public GameHost() {
        instance = this;
        setFullScreenMode(true);
        this.saveManager = new SaveManager(this);
        this.title = new GameScreen(this);
        this.context = new GameContext(this);
        this.menu = new GameMenuScreen(this);
        this.saveManager.saveables.addElement(this.menu);
        this.level = new Level(this);
        this.loader = new Loader(this);
        readSlots();
        this.title.createMenu();
        this.current = this.title;
    }

    /** Fills the slot summaries from the header (date, time, level, place) of each saved slot. */
    final void readSlots() {
        for (int slot = 0; slot < 3; slot++) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(new Message(GameState.savePrefix + slot).readBytes()));
                GameState.slotDates[slot] = in.readUTF();
                GameState.slotTimes[slot] = in.readUTF();
                GameState.slotLabels[slot] = "Level:" + in.readInt();
                GameState.slotMaps[slot] = in.readInt();
                GameState.slotUsed[slot] = true;
            } catch (Exception e) {
                GameState.slotUsed[slot] = false;
            }
        }
    }

    public final void start() {
        this.running = true;
        new Thread(this).start();
    }

    public final void run() {
        while (this.running) {
            long started = System.currentTimeMillis();
            frame();
            repaint();
            serviceRepaints();
            long left = 60 - (System.currentTimeMillis() - started);
            try {
                Thread.sleep(left > 5 ? left : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One frame of the current screen; the frame always ends with clearInput(), also when the
     * screen skipped it. */
    public final synchronized void frame() {
        this.current.update();
        // a stage that has ended refuses no key, in the menu too, until the world starts the next
        if (GameContext.tutorial != null && !GameContext.tutorial.visible) {
            GameContext.tutorial.confirmed = false;
        }
        GameData.clearInput();
    }

    protected final synchronized void paint(Graphics g) {
        // the placeholder art only outlines its frames, so each frame starts on black
        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
        g.setColor(0xFFFFFF);
        g.setFont(GameData.font);
        this.current.paint(g);
        if (GameData.playing && GameContext.tutorial != null) {
            // the strip shows over the world and the menu's wheel and pages alike
            GameContext.tutorial.draw(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        GameData.keyPressed(keyCode, getGameAction(keyCode));
    }

    protected final void keyReleased(int keyCode) {
        GameData.keyReleased(keyCode, getGameAction(keyCode));
    }

    /**
     * Shows next. release: the in-game menu's sheets are released; clearKeys: pending presses are
     * dropped; restart: the title menu is built again and the title goes to its menu (state 1).
     */
    public final void switchScreen(Screen next, boolean release, boolean clearKeys, boolean restart) {
        if (release) {
            this.menu.release();
        }
        if (clearKeys) {
            GameData.pollInput();
            GameData.clearInput();
        }
        if (restart) {
            GameData.playing = false;
            this.title.createMenu();
            this.title.state = 1;
        }
        this.current = next;
    }

    /** Plays the music (a placeholder MIDI resource) in a loop. */
    public final void startSound() {
        try {
            if (this.music == null) {
                this.music = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
                this.music.setLoopCount(-1);
            }
            this.music.start();
        } catch (Exception e) {
            ErrorLog.record();
        }
    }

    public final void stopSound() {
        try {
            if (this.music != null) {
                this.music.stop();
            }
        } catch (Exception e) {
            ErrorLog.record();
        }
    }

    /**
     * Shows offer number offer and sends its SMS on a thread of its own. Nothing is granted:
     * payment is confirmed by a billing service that is not part of this program.
     */
    public final void openScreen(int offer) {
        MessageBox.show(PromoTexts.promoDescriptions[offer], true);
        this.sender = new SmsSender(PromoTexts.serviceCodes[offer], PromoTexts.paymentCodes[offer]);
        this.sender.worker = new Thread(this.sender);
        this.sender.worker.start();
    }

    /** Ends the program. */
    public final void exit() {
        this.running = false;
        stopSound();
        MainLet.instance.notifyDestroyed();
    }
}

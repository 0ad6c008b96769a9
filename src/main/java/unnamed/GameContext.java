package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The world: shows where the player is, the player's level, HP, MP and gold, and the message
 * box. The left soft key opens the in-game menu, key 0 the world map, fire (outside the tutorial)
 * the place's given shop.
 */
public final class GameContext implements Screen {
    public static TutorialHint tutorial;
    /** What the given shop of every place sells: the consumables. */
    private static final int[] shopItems = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    public final GameHost canvas;
    /** The place: GameState.mapId, an index into resources. */
    public int index;
    /** The map file of each place. */
    public final String[] resources = new String[GameMenuScreen.mapNames.length];
    public int nextScreen;

    public GameContext(GameHost host) {
        this.canvas = host;
        for (int i = 0; i < this.resources.length; i++) {
            this.resources[i] = GameMenuScreen.mapNames[i][1];
        }
    }

    /** Clears the world and puts the player in place GameState.mapId. */
    public final void reset() {
        tutorial = null;
        this.nextScreen = 0;
        MessageBox.current = null;
        place();
    }

    private void place() {
        this.index = GameState.mapId;
        GameHost.session.map = new WorldMap(GameMenuScreen.mapNames[this.index][0], this.resources[this.index]);
        for (int i = 0; i < GameData.maps.length; i++) {
            GameData.maps[i].unit.frame = i == this.index ? 2 : 0;
        }
    }

    /** The tutorial code of this frame's key, else -1. */
    private static int keyCode() {
        if (GameData.softLeftPressed()) {
            return 100;
        }
        if (GameData.backPressed()) {
            return 101;
        }
        if (GameData.digitPressed() >= 0) {
            return GameData.digitPressed();
        }
        if (GameData.upPressed()) {
            return 2;
        }
        if (GameData.downPressed()) {
            return 8;
        }
        if (GameData.leftPressed()) {
            return 4;
        }
        if (GameData.rightPressed()) {
            return 6;
        }
        return GameData.selectPressed() ? 5 : -1;
    }

    public final void update() {
        if (this.index != GameState.mapId) {
            place();
        }
        int code = keyCode();
        boolean refused = false;
        if (tutorial != null) {
            if (tutorial.visible && code >= 0) {
                // a confirmed hint lets only the key it expects through
                refused = !tutorial.matchesKey(code) && tutorial.confirmed;
                tutorial.update();
            }
            // a stage that ended hides its hint; the next one starts, through stage 5
            if (!tutorial.visible && tutorial.hintType < 5) {
                tutorial.setStage(tutorial.hintType + 1);
                tutorial.confirmed = true;
            }
        }
        if (refused) {
            MessageBox.show("Xin vui lòng làm theo hướng dẫn", true);
        } else if (GameData.softLeftPressed()) {
            this.canvas.menu.init();
            this.canvas.switchScreen(this.canvas.menu, false, true, false);
        } else if (GameData.digitPressed() == 0) {
            this.canvas.menu.init();
            this.canvas.menu.setState(16);
            this.canvas.switchScreen(this.canvas.menu, false, true, false);
        } else if (GameData.selectPressed() && (tutorial == null || !tutorial.visible)) {
            this.canvas.menu.init();
            this.canvas.menu.setItemIds(shopItems);
            this.canvas.menu.setState(14);
            this.canvas.switchScreen(this.canvas.menu, false, true, false);
        }
        GameData.pollInput();
        GameData.clearInput();
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
        g.setColor(0x103010);
        g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
        g.setColor(0xFFFFFF);
        if (this.canvas.current != this) {
            // under the in-game menu only the backdrop shows
            return;
        }
        TextDraw.drawAligned(g, GameHost.session.map.name, GameData.screenWidth / 2, 4, Graphics.HCENTER, Graphics.TOP);
        TextDraw.drawPlain(g, "Lvl " + (GameState.wallet.level + 1) + "  HP " + GameState.wallet.health + "/" + GameState.wallet.getStat(7)
                + "  MP " + GameState.wallet.mana + "/" + GameState.wallet.getStat(8), 4, 4 + GameData.lineHeight);
        TextDraw.drawPlain(g, "Vàng " + GameState.gold, 4, 4 + 2 * GameData.lineHeight);
        TextDraw.drawAligned(g, "Menu", 2, GameData.screenHeight - 2, Graphics.LEFT, Graphics.BOTTOM);
        if (MessageBox.current != null) {
            MessageBox.current.paint(g);
        }
    }
}

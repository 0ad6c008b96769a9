package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The program's exit step. Shown with active set, it ends the program; without it (Back on the
 * title's top row) it returns to the title.
 */
public final class Level implements Screen {
    public boolean active;
    private final GameHost host;

    public Level(GameHost host) {
        this.host = host;
    }

    public final void update() {
        if (this.active) {
            this.host.exit();
        } else {
            this.host.switchScreen(this.host.title, false, true, false);
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One screen the host shows: the title, the world, the in-game menu or the exit step. The host
 * calls update() once a frame, then paint().
 */
public interface Screen {
    void update();

    void paint(Graphics g);
}

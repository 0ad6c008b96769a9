package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A sheet of animations read from a plain text resource, one frame a line:
 * "animation x y width height" ('#' starts a comment). Frames are rectangles relative to the
 * point the sheet is drawn at; the placeholder art draws each frame as its outline.
 * The playing animation moves one frame each time it is drawn, as often as setAnimation asks; it
 * counts as finished once it has shown its last frame.
 */
public final class SpriteSet {
    private Vector animations = new Vector();
    private int current = -1;
    private int loops;
    private boolean finished;
    /** Index of the frame drawn next. */
    public int frame;

    public SpriteSet(String path) {
        String[] lines = TextUtil.split(TextUtil.readText(path), "\n");
        Vector[] frames = new Vector[0];
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] v = TextUtil.split(line, " ");
            int a = Integer.parseInt(v[0]);
            if (a >= frames.length) {
                Vector[] more = new Vector[a + 1];
                System.arraycopy(frames, 0, more, 0, frames.length);
                frames = more;
            }
            if (frames[a] == null) {
                frames[a] = new Vector();
            }
            frames[a].addElement(new Anchor(Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]), Integer.parseInt(v[4])));
        }
        for (int a = 0; a < frames.length; a++) {
            Anchor[] list = new Anchor[frames[a] == null ? 0 : frames[a].size()];
            if (frames[a] != null) {
                frames[a].copyInto(list);
            }
            this.animations.addElement(new Animation(list));
        }
    }

    public final Animation getAnimation(int n) {
        return (Animation) this.animations.elementAt(n);
    }

    /** Plays animation a from its first frame; loops below 0 repeats it for ever. Playing the
     * animation that already plays changes nothing. */
    public final void setAnimation(int a, int loops) {
        if (a != this.current) {
            this.current = a;
            this.loops = loops;
            restart();
        }
    }

    public final void restart() {
        this.frame = 0;
        this.finished = false;
    }

    public final void stop() {
        this.current = -1;
        this.finished = true;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /** Moves to the next frame. */
    public final void update() {
        if (this.current < 0) {
            return;
        }
        int count = getAnimation(this.current).frames.length;
        if (this.frame < count - 1) {
            this.frame++;
            return;
        }
        this.finished = true;
        // loops below 0 repeats for ever; n times ends on the last frame
        if (this.loops < 0 || this.loops > 0 && --this.loops > 0) {
            this.frame = 0;
        }
    }

    public final void draw(Graphics g, int x, int y) {
        if (this.current < 0) {
            return;
        }
        Anchor[] frames = getAnimation(this.current).frames;
        if (frames.length > 0) {
            Animation.outline(g, x, y, frames[Math.min(this.frame, frames.length - 1)], Animation.OUTLINE);
        }
        update();
    }

    /** Draws the playing animation into box, whose position is relative to (ox, oy), as a
     * highlight. */
    public final void drawInBounds(Graphics g, int ox, int oy, Anchor box) {
        if (this.current >= 0) {
            Animation.outline(g, ox, oy, box, Animation.HIGHLIGHT);
            update();
        }
    }

    public final void release() {
        this.animations.removeAllElements();
        this.current = -1;
    }

    /** One animation of a sheet: its frames in order. */
    public static final class Animation {
        /** The colour of frames, and of cursors and highlights, which outline a box the panel
         * outlines too. */
        static final int OUTLINE = 0x8080A0, HIGHLIGHT = 0xFFD040;
        public final Anchor[] frames;

        Animation(Anchor[] frames) {
            this.frames = frames;
        }

        public final Anchor get(int i) {
            return this.frames[i];
        }

        /** Frames a to b, both included. */
        public final Anchor[] getRange(int a, int b) {
            Anchor[] range = new Anchor[b - a + 1];
            System.arraycopy(this.frames, a, range, 0, range.length);
            return range;
        }

        public final Anchor[] getAll() {
            return this.frames;
        }

        /** Draws every frame: a still panel. */
        public final void draw(Graphics g, int x, int y) {
            for (int i = 0; i < this.frames.length; i++) {
                outline(g, x, y, this.frames[i], OUTLINE);
            }
        }

        public final void drawInBounds(Graphics g, int ox, int oy, Anchor box) {
            outline(g, ox, oy, box, HIGHLIGHT);
        }

        static void outline(Graphics g, int x, int y, Anchor f, int color) {
            int previous = g.getColor();
            g.setColor(color);
            g.drawRect(x + f.x, y + f.y, f.width - 1, f.height - 1);
            g.setColor(previous);
        }
    }
}

package unnamed;

/**
 * The running game's place and its saved flags.
 */
public final class Session {
    public WorldMap map;
    public final Flags flags = new Flags();

    /** Event flags of the world, saved with the game. */
    public static final class Flags {
        public final boolean[] values = new boolean[16];
    }
}

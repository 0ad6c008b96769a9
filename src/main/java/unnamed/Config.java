package unnamed;

/**
 * Build settings: debug output, the folder of the map files and the title card of a new game.
 */
public final class Config {
    public static boolean debug = false;
    public static String resourcePath = "maps";
    /** The title card: the first place's name. */
    public static String title = GameMenuScreen.mapNames[0][0];
    public static int titleX = 120;
    public static int titleY = 100;
}

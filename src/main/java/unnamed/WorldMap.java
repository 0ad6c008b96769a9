package unnamed;

/**
 * The place the player is in: its name; currentName is its map file.
 */
public final class WorldMap {
    public static String currentName = "";

    public final String name;

    public WorldMap(String name, String file) {
        this.name = name;
        currentName = file;
    }
}

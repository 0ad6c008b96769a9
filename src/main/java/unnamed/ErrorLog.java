package unnamed;

/**
 * Counts failures that the game swallows (a save that could not be written).
 */
public final class ErrorLog {
    public static int count;

    public static void record() {
        count++;
        System.err.println("error #" + count);
    }
}

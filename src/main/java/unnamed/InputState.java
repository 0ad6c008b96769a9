package unnamed;

/**
 * The current map file, and the input block the tutorial lifts.
 */
public final class InputState {
    public static boolean blocked;
    public static byte[] resource;

    /** Reads folder/file; a missing file is an error when required, else gives null. */
    public static byte[] loadResource(String folder, String file, boolean required) {
        byte[] data = TextUtil.readBytes(folder + "/" + file);
        if (data == null && required) {
            throw new RuntimeException("missing map " + folder + "/" + file);
        }
        return data;
    }

    public static void setResource(byte[] data) {
        resource = data;
    }
}

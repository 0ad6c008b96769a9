package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The current map file, and the input block the tutorial lifts.
 */
public final class InputState {
    public static boolean blocked;
    public static byte[] resource;

    /** Reads folder/file; a missing file is an error when required, else gives null. */
    public static byte[] loadResource(String folder, String file, boolean required) {
        InputStream in = InputState.class.getResourceAsStream(folder + "/" + file);
        if (in == null) {
            if (required) {
                throw new RuntimeException("missing map " + folder + "/" + file);
            }
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                out.write(b);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    public static void setResource(byte[] data) {
        resource = data;
    }
}

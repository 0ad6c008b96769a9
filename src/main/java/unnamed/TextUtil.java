/*
 * Splits text, wraps words to a pixel width and loads classpath resources. The other classes'
 * tables are read with readText, split into lines on "\n", then into fields on "|". readText
 * builds on readBytes and turns a missing resource into a RuntimeException. loadImage goes through
 * Image.createImage and also ends in a RuntimeException on failure.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Text and resource helpers: split, word wrap, and reading a resource as UTF-8 text or an image.
 */
public final class TextUtil {
    /**
     * Empty pieces between two adjacent separators are kept, but the trailing empty piece is not,
     * because the rest is added only when start < length: split("a||b|", "|") gives ["a", "",
     * "b"], and split("", "|") gives an empty array.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            // Jumps past the whole separator, so a separator of several characters is not matched
            // again from inside itself.
            start = at + separator.length();
        }
        if (start < text.length()) {
            parts.addElement(text.substring(start));
        }
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }

    /** Breaks text at spaces into lines no wider than width; a longer word stands alone. */
    public static String[] wrap(Font font, String text, int width) {
        Vector lines = new Vector();
        // Runs of spaces give empty words here, which the loop skips.
        String[] words = split(text.trim(), " ");
        String line = "";
        for (int i = 0; i < words.length; i++) {
            if (words[i].length() == 0) {
                continue;
            }
            String next = line.length() == 0 ? words[i] : line + " " + words[i];
            // The line.length() > 0 test keeps a word wider than width on an empty line rather
            // than pushing it out, so such a word ends up alone on its own line.
            if (font.stringWidth(next) > width && line.length() > 0) {
                lines.addElement(line);
                line = words[i];
            } else {
                line = next;
            }
        }
        // Flushes the last line; empty or all-space text yields zero lines.
        if (line.length() > 0) {
            lines.addElement(line);
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    /** The bytes of a resource, or null when there is none. */
    public static byte[] readBytes(String path) {
        // A path starting with "/" is looked up from the classpath root, otherwise relative to
        // this class's package.
        InputStream in = TextUtil.class.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(bytes)) > 0) {
                all.write(bytes, 0, n);
            }
            in.close();
            return all.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("unreadable resource " + path);
        }
    }

    /**
     * Unlike readBytes, this throws when the resource is missing; an unsupported encoding is an
     * IOException, hence the catch.
     */
    public static String readText(String path) {
        byte[] bytes = readBytes(path);
        if (bytes == null) {
            throw new RuntimeException("missing resource " + path);
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Any failure, including a missing file, is rethrown with the path in its message.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            throw new RuntimeException("missing image " + path);
        }
    }
}

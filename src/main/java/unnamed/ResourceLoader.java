/*
 * Reads jar resources as images or as whole byte arrays, splits text on a separator and scales
 * design sizes to the screen width.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
    /** The screen width that design sizes are given for. */
    private static final int DESIGN_WIDTH = 176;

    public static Image loadImage(String path) throws IOException {
        return Image.createImage(path);
    }

    public static byte[] loadData(String path) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException(path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads 1024-byte chunks until read returns 0 or -1 at the end of the stream, so a
        // resource of any size is gathered whole.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The parts of text between separators. */
    public static String[] split(String text, char separator) {
        Vector parts = new Vector();
        int start = 0;
        // Every separator closes a part, so "a,,b" gives "a", "", "b", a trailing separator gives
        // an empty last part and text with none gives one part.
        for (int end = text.indexOf(separator); end >= 0; end = text.indexOf(separator, start)) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /** A design size scaled to the screen. */
    public static int scale(int size) {
        // Multiplying before dividing keeps precision: 20 on a 240-wide screen gives 4800 / 176 =
        // 27, truncated.
        return size * GameState.screenWidth / DESIGN_WIDTH;
    }
}

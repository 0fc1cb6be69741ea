package unnamed;

import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Graphics3D;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Loads the level's track from a text file: "start n" names the start checkpoint, "p x y z" is a
 * point along the track and "c x y z" a point that is a checkpoint; other lines are skipped.
 */
public final class TrackLoader {
    public static Track track;
    private static long time;

    public static void clear() {
        track = null;
    }

    public static void load(String path, boolean reversed) {
        Vector points = new Vector();
        Vector checkpoints = new Vector();
        int start = 0;
        try {
            String[] lines = ResourceLoader.split(new String(ResourceLoader.loadData(path), "UTF-8"), '\n');
            for (int i = 0; i < lines.length; i++) {
                // Trimming drops '\r' and indentation. Words are split on single spaces, so two
                // spaces in a row give an empty word that fails to parse.
                String[] words = ResourceLoader.split(lines[i].trim(), ' ');
                if (words[0].equals("start")) {
                    start = Integer.parseInt(words[1]);
                } else if (words[0].equals("p") || words[0].equals("c")) {
                    if (words[0].equals("c")) {
                        // A checkpoint records the index that its own point is about to get.
                        checkpoints.addElement(new Integer(points.size()));
                    }
                    points.addElement(new int[]{Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])});
                }
            }
        } catch (Exception e) {
            // A failure stops the reading; the track is built from the lines read before it.
            e.printStackTrace();
        }
        int n = points.size();
        int[][] p = new int[n][];
        int[] c = new int[checkpoints.size()];
        for (int i = 0; i < n; i++) {
            // When reversed, point 0 stays first and the rest run backwards: with 4 points, 1, 2
            // and 3 go to 3, 2 and 1.
            p[reversed ? (n - i) % n : i] = (int[]) points.elementAt(i);
        }
        for (int i = 0; i < c.length; i++) {
            int index = ((Integer) checkpoints.elementAt(i)).intValue();
            // Checkpoint indices are mapped the same way, and their order is reversed with the
            // first kept. With 16 points, a checkpoint at 4 becomes one at 12.
            c[reversed ? (c.length - i) % c.length : i] = reversed ? (n - index) % n : index;
        }
        // The start checkpoint is kept as read, even when the track is reversed.
        track = new Track(p, c, start);
    }

    public static void update(long elapsed) {
        // This clock only drives the checkpoint blinking.
        time += elapsed;
    }

    /**
     * Draws the track as lines through its points, up to checkpoint limit (all of it once limit
     * reaches the checkpoint count), joining every point at quality 10 or more, fewer below; the
     * checkpoints blink.
     */
    public static void render(PerspectiveCamera camera, Graphics3D g3d, Effect3D effect, int quality, int limit) {
        Graphics g = GameState.graphics;
        // end is a point index. Once limit covers every checkpoint, drawing runs to the last point
        // and closes back to point 0.
        int end = limit >= track.checkpoints.length ? track.points.length : track.checkpoints[limit];
        // Quality 10 or more joins every point, 5 every second, 3 every third, and 0 or less every
        // tenth.
        int step = Math.max(1, 10 / Math.max(1, quality));
        int[] a = new int[2], b = new int[2];
        for (int i = 0; i < end; i += step) {
            // The last segment stops at end; the modulo lets a full lap join back to point 0.
            int[] p = track.points[i], q = track.points[Math.min(i + step, end) % track.points.length];
            // A segment is drawn only when both ends project; no part of it is clipped.
            if (camera.project(p[0], p[1], p[2], a) && camera.project(q[0], q[1], q[2], b)) {
                g.setColor(0x40C0FF);
                g.drawLine(a[0], a[1], b[0], b[1]);
            }
        }
        // Colour switches every 250 ms.
        g.setColor(time / 250 % 2 == 0 ? 0xFFFF00 : 0xFF8000);
        // Stops at the first checkpoint at or past end, which needs checkpoints in ascending point
        // order.
        for (int i = 0; i < track.checkpoints.length && track.checkpoints[i] < end; i++) {
            int[] p = track.points[track.checkpoints[i]];
            if (camera.project(p[0], p[1], p[2], a)) {
                // A 5x5 square centred on the point.
                g.fillRect(a[0] - 2, a[1] - 2, 5, 5);
            }
        }
    }
}

/*
 * Draws the track as a closed outline: each point's x and z are turned by the map angle, scaled by
 * half the map size over the largest absolute x or z, and joined by lines. The lines are clipped
 * to the viewport, and the clip is reset to the full screen afterwards.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Graphics3D;

import javax.microedition.lcdui.Graphics;

/** A map of the track seen from above, in the top-right corner of a viewport. */
public final class HudOverlay {
    private final int x, y, angle, width, height, screenWidth, screenHeight, percent;

    /** The map is turned by angle (4096 a turn) and takes percent of the viewport's smaller side. */
    public HudOverlay(int x, int y, int angle, int width, int height, int screenWidth, int screenHeight, int percent) {
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.width = width;
        this.height = height;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.percent = percent;
    }

    public void render(Graphics3D g3d, Effect3D effect) {
        Track track = TrackLoader.track;
        // For example, a 176 by 208 viewport at 40 percent gives a 70-pixel map.
        int size = Math.min(this.width, this.height) * this.percent / 100;
        // Starting at 1 keeps an all-zero track from dividing by zero.
        int reach = 1;
        for (int i = 0; i < track.points.length; i++) {
            reach = Math.max(reach, Math.max(Math.abs(track.points[i][0]), Math.abs(track.points[i][2])));
        }
        int cx = this.x + this.width - size / 2 - 2, cy = this.y + size / 2 + 2;
        int sin = Geometry.sin(this.angle), cos = Geometry.cos(this.angle);
        Graphics g = GameState.graphics;
        g.setClip(this.x, this.y, this.width, this.height);
        g.setColor(0xFFFFFF);
        int[] from = null;
        // Going up to points.length and taking the index modulo the length revisits the first
        // point, which closes the loop. No line is drawn on the first pass, since from is still
        // null.
        for (int i = 0; i <= track.points.length; i++) {
            int[] p = track.points[i % track.points.length];
            // The long cast keeps the turned coordinate times size from overflowing an int.
            int[] to = {cx + (int) ((long) (p[0] * cos - p[2] * sin >> 12) * size / 2 / reach), cy + (int) ((long) (p[0] * sin + p[2] * cos >> 12) * size / 2 / reach)};
            if (from != null) {
                g.drawLine(from[0], from[1], to[0], to[1]);
            }
            from = to;
        }
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
    }
}

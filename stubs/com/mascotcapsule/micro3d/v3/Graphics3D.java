/* Stand-in for the phone's 3D renderer (no registry serves it): it parses no model and draws nothing. */
package com.mascotcapsule.micro3d.v3;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
    public void bind(Graphics graphics) {
    }

    /** Draws figure, placed in camera space by trans (4096 = 1.0), around screen point (x, y). */
    public void renderFigure(Figure figure, int x, int y, AffineTrans trans, Effect3D effect) {
    }

    public void flush() {
    }

    public void release(Graphics graphics) {
    }
}

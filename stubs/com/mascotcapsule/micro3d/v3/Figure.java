/* Stand-in for the phone's 3D renderer (no registry serves it): it parses no model and draws nothing. */
package com.mascotcapsule.micro3d.v3;

public class Figure {
    public Figure(byte[] data) {
    }

    public void setTexture(Texture[] textures) {
    }

    public void setPosture(ActionTable table, int action, int frame) {
    }

    public void dispose() {
    }
}

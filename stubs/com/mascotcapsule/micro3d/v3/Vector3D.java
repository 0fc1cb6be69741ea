/* Stand-in for the phone's 3D renderer (no registry serves it): it parses no model and draws nothing. */
package com.mascotcapsule.micro3d.v3;

public class Vector3D {
    public int x, y, z;

    public Vector3D() {
    }

    public Vector3D(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}

/* Stand-in for the phone's 3D renderer (no registry serves it): it parses no model and draws nothing. */
package com.mascotcapsule.micro3d.v3;

public class Effect3D {
    public Effect3D(Light light, int shading, boolean semiTransparent, Texture sphereMap) {
    }
}

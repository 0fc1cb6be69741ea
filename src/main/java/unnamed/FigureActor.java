package unnamed;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

/** A figure placed in the world: a position, a rotation, a spin about its own axes and a scale. */
public final class FigureActor {
    private final Figure figure;
    private final int scale;
    public ActionTable actionTable;
    /**
     * Milliseconds played into the action table; it only grows.
     */
    private int frame;
    private final Vector3D position = new Vector3D();
    private final int[] rotation = new int[3];
    /**
     * spin turns the figure about its own axes, together with scale, before rotation and position
     * place it in the world.
     */
    private final int[] spin = new int[3];

    /** scale: 4096 = 1.0. */
    public FigureActor(Figure figure, int scale) {
        this.figure = figure;
        this.scale = scale;
    }

    public void setTextures(Texture[] textures) {
        this.figure.setTexture(textures);
    }

    /** Plays the action table on, elapsed ms at a time. */
    public void update(long elapsed) {
        if (this.actionTable != null) {
            this.frame += (int) elapsed;
            // The posture is asked for at the running total of milliseconds.
            this.figure.setPosture(this.actionTable, 0, this.frame);
        }
    }

    public void setTransform(int x, int y, int z, int rotationX, int rotationY, int rotationZ) {
        this.position.x = x;
        this.position.y = y;
        this.position.z = z;
        setRotation(rotationX, rotationY, rotationZ);
    }

    public void setRotation(int x, int y, int z) {
        this.rotation[0] = x;
        this.rotation[1] = y;
        this.rotation[2] = z;
    }

    public void setSpin(int x, int y, int z) {
        this.spin[0] = x;
        this.spin[1] = y;
        this.spin[2] = z;
    }

    /**
     * Places the actor in the ground plane at angle and radius from the centre, height up, then
     * moonRadius further on at moonAngle and moonHeight up: a moon of the place the first three give.
     */
    public void setOrbit(int height, int angle, int moonAngle, int radius, int moonHeight, int moonRadius) {
        // sin and cos are 4096 = 1.0, so >> 12 brings the sum back to units: angle 1024, radius
        // 100 and no moon give x = 100, z = 0.
        this.position.x = (Geometry.sin(angle) * radius + Geometry.sin(moonAngle) * moonRadius) >> 12;
        this.position.y = height + moonHeight;
        this.position.z = (Geometry.cos(angle) * radius + Geometry.cos(moonAngle) * moonRadius) >> 12;
    }

    public Vector3D getPosition(Vector3D result) {
        result.x = this.position.x;
        result.y = this.position.y;
        result.z = this.position.z;
        return result;
    }

    public void render(PerspectiveCamera camera, Graphics3D g3d, Effect3D effect) {
        // With result = a * b, b acts on the figure first: spin and scale, then rotation and
        // position.
        AffineTrans world = Geometry.multiply(
                Geometry.rotation(this.rotation[0], this.rotation[1], this.rotation[2], 4096, this.position.x, this.position.y, this.position.z),
                Geometry.rotation(this.spin[0], this.spin[1], this.spin[2], this.scale, 0, 0, 0), new AffineTrans());
        // The view transform goes on last and the result is written into world, which multiply
        // allows; the figure is drawn about the viewport's centre.
        g3d.renderFigure(this.figure, camera.width >> 1, camera.height >> 1, Geometry.multiply(camera.viewTrans, world, world), effect);
    }
}

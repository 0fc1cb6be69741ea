/*
 * Holds one rider figure loaded from a model file by name. It wraps that figure in a FigureActor
 * at scale 1.0, which it places on the track, animates, draws and finally frees.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.Graphics3D;

/** The level's rider model, standing on the track. */
public final class LevelScene {
    private Figure figure;
    private FigureActor actor;

    /** Loads the named rider model. */
    public void load(String name) {
        // A failed load is only printed, and the fields are left as they were.
        try {
            this.figure = new Figure(ResourceLoader.loadData("/data/models/" + name + ".mbac"));
            this.actor = new FigureActor(this.figure, 4096);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stands the rider at fraction of the track. */
    public void setPosition(float fraction) {
        float[] p = TrackLoader.track.pointAt(fraction, new float[6]);
        // Only the first three of the six values pointAt fills are used, as x, y and z truncated
        // to ints, and the rotation stays zero.
        this.actor.setTransform((int) p[0], (int) p[1], (int) p[2], 0, 0, 0);
    }

    public void update(long elapsed) {
        this.actor.update(elapsed);
    }

    public void render(PerspectiveCamera camera, Graphics3D g3d, Effect3D effect) {
        this.actor.render(camera, g3d, effect);
    }

    public void dispose() {
        this.figure.dispose();
    }
}

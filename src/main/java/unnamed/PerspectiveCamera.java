package unnamed;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Vector3D;

/**
 * A camera at a position looking at a target. viewTrans takes world points (y up) to camera
 * space (4096 = 1.0, +z ahead, +x right, +y down); fieldOfView is the tangent of half the view angle.
 */
public class PerspectiveCamera {
    public final AffineTrans viewTrans = new AffineTrans();
    public float fieldOfView = 1.0F;
    protected final int width;
    protected final int height;
    protected float x, y, z;
    protected float targetX, targetY, targetZ;
    /** Points farther ahead than this are not projected. */
    protected int far = Integer.MAX_VALUE;

    public PerspectiveCamera(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Rebuilds viewTrans from the position and the target. */
    public void update(long elapsed) {
        // Unit vector from the position towards the target; all zeros when the two are the same
        // point.
        float[] f = unit(this.targetX - this.x, this.targetY - this.y, this.targetZ - this.z);
        // Right axis: f turned a quarter turn in the ground plane, so it never tilts with the
        // view.
        float[] r = unit(-f[2], 0.0F, f[0]);
        // Looking straight up or down gives a zero right axis, so the x axis is taken instead.
        if (r[0] == 0.0F && r[2] == 0.0F) {
            r[0] = 1.0F;
        }
        // Down axis as f cross r; looking along +z this is (0, -1, 0), matching camera +y down.
        float[] d = {f[1] * r[2] - f[2] * r[1], f[2] * r[0] - f[0] * r[2], f[0] * r[1] - f[1] * r[0]};
        AffineTrans t = this.viewTrans;
        t.m00 = (int) (r[0] * 4096); t.m01 = (int) (r[1] * 4096); t.m02 = (int) (r[2] * 4096);
        t.m10 = (int) (d[0] * 4096); t.m11 = (int) (d[1] * 4096); t.m12 = (int) (d[2] * 4096);
        t.m20 = (int) (f[0] * 4096); t.m21 = (int) (f[1] * 4096); t.m22 = (int) (f[2] * 4096);
        // Translation rows are not scaled by 4096. Example: at (0, 0, -300) looking along +z, m23
        // = 300, so the origin lies 300 ahead.
        t.m03 = (int) -(r[0] * this.x + r[1] * this.y + r[2] * this.z);
        t.m13 = (int) -(d[0] * this.x + d[1] * this.y + d[2] * this.z);
        t.m23 = (int) -(f[0] * this.x + f[1] * this.y + f[2] * this.z);
    }

    private static float[] unit(float x, float y, float z) {
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        // A zero-length vector comes back as zeros rather than NaNs.
        return length == 0.0F ? new float[3] : new float[]{x / length, y / length, z / length};
    }

    /** Projects a world point to the screen into result; false if it is not ahead of the camera. */
    public boolean project(int x, int y, int z, int[] result) {
        Vector3D v = PlanetSelectScreen.transform(this.viewTrans, new Vector3D(x, y, z), new Vector3D());
        // Points at or behind the camera plane are refused before dividing by v.z.
        if (v.z <= 0 || v.z > this.far) {
            return false;
        }
        // With width 176 and fieldOfView 1, a point with v.x equal to v.z lands at 88 + 88 = 176,
        // the right edge.
        result[0] = (this.width >> 1) + (int) ((this.width >> 1) / this.fieldOfView * v.x / v.z);
        // This factor reduces to (width / 2) / fieldOfView, the same as the horizontal one, so
        // pixels stay square.
        result[1] = (this.height >> 1) + (int) ((this.height >> 1) / (this.fieldOfView * this.height / this.width) * v.y / v.z);
        return true;
    }
}

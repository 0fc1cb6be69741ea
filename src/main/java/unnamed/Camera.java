package unnamed;

/** A camera placed and aimed by hand. */
public final class Camera extends PerspectiveCamera {
    public Camera(int width, int height) {
        super(width, height);
    }

    /** angle: the horizontal view angle, 4096 a turn. */
    public void setFieldOfView(int angle) {
        // Stores tan of half the angle: 1024 (a quarter turn) gives tan(π/4) = 1.
        this.fieldOfView = (float) Math.tan(angle * Math.PI / 4096);
    }

    public void setPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setTarget(int x, int y, int z) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
    }
}

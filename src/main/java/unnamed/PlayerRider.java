package unnamed;

/** The level's camera: placed at a fraction of the track, a distance behind that point. */
public class PlayerRider extends PerspectiveCamera {
    protected final Track track;
    protected float fraction;
    private float distance;
    private int angle;
    private int cameraHeight;
    private int lookHeight;
    protected int acceleration;
    protected int topSpeed;
    public long timeLimit;

    public PlayerRider(int width, int height, Track track, float distance, int viewDistance) {
        super(width, height);
        this.track = track;
        this.distance = distance;
        // Points farther ahead than the view distance are not projected.
        this.far = viewDistance;
    }

    /** acceleration: speed gained a frame; timeLimit in ms; topSpeed in units a second. */
    public void configure(int acceleration, int timeLimit, int topSpeed) {
        this.acceleration = acceleration;
        this.timeLimit = timeLimit;
        this.topSpeed = topSpeed;
    }

    /**
     * Places the camera at fraction of the track, turned by angle (4096 a turn) about that point,
     * height above it, looking at lookHeight above it.
     */
    public void setStart(float fraction, int angle, int height, int lookHeight) {
        this.fraction = fraction;
        this.angle = angle;
        this.cameraHeight = height;
        this.lookHeight = lookHeight;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void update(long elapsed) {
        float[] p = this.track.pointAt(this.fraction, new float[6]);
        // Length of the segment's heading in the ground plane; dividing by it puts the camera
        // distance units back horizontally.
        float heading = (float) Math.sqrt(p[3] * p[3] + p[5] * p[5]);
        // On a segment with no ground-plane heading, the camera stays over the point.
        float back = heading == 0.0F ? 0.0F : this.distance / heading;
        float sin = Geometry.sin(this.angle) / 4096.0F, cos = Geometry.cos(this.angle) / 4096.0F;
        // Example: on the 1000-unit square at fraction 0.375, the point is (1000, 0, 500) with
        // heading (0, 0, 1000); at distance 300 and angle 0, the camera goes to (1000, 0, 200).
        this.x = p[0] - (p[3] * cos + p[5] * sin) * back;
        this.y = p[1] + this.cameraHeight;
        this.z = p[2] - (p[5] * cos - p[3] * sin) * back;
        this.targetX = p[0];
        this.targetY = p[1] + this.lookHeight;
        this.targetZ = p[2];
        // Position and target are set first, because the base class builds viewTrans from them.
        super.update(elapsed);
    }
}

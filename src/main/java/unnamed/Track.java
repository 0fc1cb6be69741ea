package unnamed;

/** A closed track: its points in order, the checkpoints among them, and their distances along it. */
public final class Track {
    public final int[][] points;
    /** Point index of each checkpoint, in order along the track. */
    public final int[] checkpoints;
    /** The checkpoint that the track is drawn up to before the race. */
    public final int startCheckpoint;
    /** distances[i]: the length along the track from point 0 to point i; distances[n]: one lap. */
    private final float[] distances;

    public Track(int[][] points, int[] checkpoints, int startCheckpoint) {
        this.points = points;
        this.checkpoints = checkpoints;
        this.startCheckpoint = startCheckpoint;
        this.distances = new float[points.length + 1];
        for (int i = 0; i < points.length; i++) {
            // The last point joins back to the first, closing the lap. On the 1000 square,
            // distances are 0, 1000, 2000, 3000 and 4000.
            int[] a = points[i], b = points[(i + 1) % points.length];
            float dx = b[0] - a[0], dy = b[1] - a[1], dz = b[2] - a[2];
            this.distances[i + 1] = this.distances[i] + (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        }
    }

    public float length() {
        return this.distances[this.points.length];
    }

    /** The distance along the track, counted over laps, at which checkpoint index is passed. */
    public float checkpointDistance(int index) {
        // Integer division counts whole laps. With checkpoints {0, 2} on the square, index 3 gives
        // 4000 + 2000 = 6000.
        return index / this.checkpoints.length * length() + this.distances[this.checkpoints[index % this.checkpoints.length]];
    }

    /** The point at fraction of a lap (any number of laps) into result, with the track's heading. */
    public float[] pointAt(float fraction, float[] result) {
        // Only the fractional part counts, so -0.25 is the same point as 0.75.
        float distance = (fraction - (float) Math.floor(fraction)) * length();
        int i = 0;
        // i stays below the point count, so the closing segment back to point 0 is reached.
        while (i < this.points.length - 1 && this.distances[i + 1] <= distance) {
            i++;
        }
        int[] a = this.points[i], b = this.points[(i + 1) % this.points.length];
        // Example: 0.375 of the square is 1500, so i = 1 and t = 0.5, giving (1000, 0, 500).
        float t = (distance - this.distances[i]) / (this.distances[i + 1] - this.distances[i]);
        for (int k = 0; k < 3; k++) {
            result[k] = a[k] + (b[k] - a[k]) * t;
            // The heading is the segment's vector, not a unit vector; its length is the segment
            // length.
            result[k + 3] = b[k] - a[k];
        }
        return result;
    }
}

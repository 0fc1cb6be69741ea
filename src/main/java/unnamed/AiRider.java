package unnamed;

/** A rider that rides the track by itself for its time limit; the camera follows it. */
public final class AiRider extends PlayerRider {
    /** The checkpoints passed so far. */
    public int checkpointIndex;
    private float speed;
    private float travelled;
    private long time;

    public AiRider(int acceleration, int timeLimit, int topSpeed, int width, int height, Track track) {
        super(width, height, track, 400.0F, GameState.viewDistance);
        configure(acceleration, timeLimit, topSpeed);
        setStart(0.0F, 0, 188, 75);
    }

    public void update(long elapsed) {
        // Past the time limit the rider stops moving, but the checkpoint count and fraction below
        // still update.
        if (this.time < this.timeLimit) {
            this.time += elapsed;
            this.speed = Math.min(this.topSpeed, this.speed + this.acceleration);
            // speed is in units per second: at 400 with 40 ms elapsed the rider goes 16.
            this.travelled += this.speed * elapsed / 1000.0F;
        }
        // Several checkpoints can be passed in one frame.
        while (this.track.checkpointDistance(this.checkpointIndex) <= this.travelled) {
            this.checkpointIndex++;
        }
        this.fraction = this.travelled / this.track.length();
        super.update(elapsed);
    }
}

/*
 * Times a half-second animation from the system clock: start stamps the time, draw grows black
 * bars from top and bottom by the time passed, and isDone turns true once DURATION has gone by.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** The short closing animation before the next screen: black bars close in from the edges. */
public final class TutorialHint {
    private static final long DURATION = 500L;
    private final int width;
    private final int height;
    /**
     * -1 means not started; only start sets it.
     */
    private long startTime = -1L;

    public TutorialHint(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void start() {
        this.startTime = System.currentTimeMillis();
    }

    public boolean isIdle() {
        return this.startTime < 0L;
    }

    public boolean isDone() {
        return !isIdle() && System.currentTimeMillis() - this.startTime >= DURATION;
    }

    public void draw(Graphics g) {
        if (!isIdle()) {
            // Elapsed time is capped at DURATION, so each bar stops at half the height; 250 ms on
            // a 220-high screen gives 250 * 110 / 500 = 55 pixels.
            int bar = (int) (Math.min(DURATION, System.currentTimeMillis() - this.startTime) * (this.height >> 1) / DURATION);
            g.setColor(0);
            g.fillRect(0, 0, this.width, bar);
            g.fillRect(0, this.height - bar, this.width, bar);
        }
    }
}

package unnamed;

public final class ScreenManager {
    public Screen current;
    private Screen next;

    /** Asks for a switch to screen; it takes effect at the start of the next frame. */
    public void show(Screen screen) {
        this.next = screen;
    }

    /** One frame of the game: switches screens if asked, then updates the current screen. */
    public void update(int keys) {
        // The old screen is unloaded before the new one loads; show called during an update waits
        // for the next frame.
        if (this.next != null) {
            if (this.current != null) {
                this.current.unload();
            }
            this.current = this.next;
            this.next = null;
            this.current.load();
        }
        if (this.current != null && this.current.isReady()) {
            this.current.update(keys);
        }
        // The level is over: back to the planet chooser.
        if (GameState.levelDone) {
            // The flag is cleared first, so the chooser is asked for only once.
            GameState.levelDone = false;
            show(GameState.screens[3]);
        }
    }
}

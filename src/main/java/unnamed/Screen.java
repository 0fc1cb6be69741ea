package unnamed;

/** A screen of the game: ScreenManager loads it, runs a frame of it per update and unloads it. */
public abstract class Screen {
    public abstract void load();

    public abstract void unload();

    /**
     * ScreenManager calls update only while this is true, so loading may finish later.
     */
    public abstract boolean isReady();

    /** One frame: reads the key bits, moves on and draws. */
    public abstract void update(int keys);

    public abstract void pause();

    public abstract void resume();
}

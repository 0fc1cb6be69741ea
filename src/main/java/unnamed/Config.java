package unnamed;

/** Level settings. */
public final class Config {
    public static int difficulty;
    /**
     * Starts on, so updates run until something turns them off.
     */
    public static boolean updatesEnabled = true;
    /** Draw the level's scene with GameState.cameraRig rather than GameState.overlayBuffer. */
    public static boolean extraPass;
}

/*
 * Loads and frees the end-of-level sound effect through the shared sound player.
 */
package unnamed;

/** The level's sound effects. */
public final class Audio {
    public static void load() {
        GameState.soundPlayer.load(GameState.sfx[2]);
    }

    public static void unload() {
        GameState.soundPlayer.free(GameState.sfx[2]);
    }
}

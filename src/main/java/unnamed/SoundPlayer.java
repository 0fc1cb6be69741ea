package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays a tune in a loop (play(path)) or a sound effect once (play(id)) through
 * javax.microedition.media. A phone with no audio device stays silent.
 */
public final class SoundPlayer {
    private Player tune;
    /**
     * Effect ids are 0 to 2; any other id throws.
     */
    private final Player[] effects = new Player[3];

    private static Player open(String path, int loops) {
        try {
            // Any failure, such as a missing file or no audio device, gives null, and every caller
            // treats null as silence.
            Player player = Manager.createPlayer(SoundPlayer.class.getResourceAsStream(path), "audio/midi");
            // -1 loops the tune forever; 1 plays an effect once.
            player.setLoopCount(loops);
            // Resources are acquired here, so that start has less to do.
            player.prefetch();
            return player;
        } catch (Exception e) {
            return null;
        }
    }

    private static void start(Player player) {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception ignored) {
        }
    }

    public void play(String path) {
        // The old tune is closed first, so at most one tune is open.
        stop();
        this.tune = open(path, -1);
        start(this.tune);
    }

    public void stop() {
        if (this.tune != null) {
            this.tune.close();
            this.tune = null;
        }
    }

    public void pause() {
        try {
            if (this.tune != null) {
                this.tune.stop();
            }
        } catch (Exception ignored) {
        }
    }

    public void resume() {
        // A tune stopped by pause starts again from where it stopped.
        start(this.tune);
    }

    /** Plays effect id when sound is on, loading it first if Audio.load has not. */
    public void play(int id) {
        // The sound setting gates only effects here; the tune is not checked.
        if (GameState.musicEnabled) {
            load(id);
            start(this.effects[id]);
        }
    }

    public void load(int id) {
        if (this.effects[id] == null) {
            // A failed open stays null and is tried again on the next play.
            this.effects[id] = open("/data/sound/fx" + id + ".mid", 1);
        }
    }

    public void free(int id) {
        if (this.effects[id] != null) {
            this.effects[id].close();
            this.effects[id] = null;
        }
    }
}

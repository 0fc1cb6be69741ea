/*
 * Starts the game once: the first startApp builds a full-screen canvas, which sets up the shared
 * game state, and runs its loop on a new thread. Each pass gathers the key state, hands it to the
 * screen manager, flushes the canvas and sleeps 40 ms. Pausing or hiding pauses the current
 * screen, showing resumes it, and destroyApp stops the loop.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/** The game: a full-screen GameCanvas that runs one frame of the current screen every 40 ms. */
public final class GameMIDlet extends MIDlet {
    private Loop loop;

    protected void startApp() {
        // startApp runs again after a pause; the null check keeps the first canvas and thread
        // rather than starting a second loop.
        if (this.loop == null) {
            this.loop = new Loop();
            Display.getDisplay(this).setCurrent(this.loop);
            new Thread(this.loop).start();
        }
    }

    protected void pauseApp() {
        this.loop.hideNotify();
    }

    protected void destroyApp(boolean unconditional) {
        this.loop.running = false;
    }

    static final class Loop extends GameCanvas implements Runnable {
        /** The soft keys: confirm under the bottom-right icon, back under the bottom-left one. */
        static final int CONFIRM = 8192, BACK = 16384;
        private volatile boolean running = true;
        private int softKeys;
        private int softKeysPressed;

        Loop() {
            super(false);
            setFullScreenMode(true);
            GameState.setup(getGraphics(), getWidth(), getHeight());
        }

        public void run() {
            while (this.running) {
                // Soft keys reach the canvas only through keyPressed and keyReleased, not
                // getKeyStates. softKeysPressed keeps a press for one frame, so a key released
                // before the frame ran is still seen once.
                int keys = getKeyStates() | this.softKeys | this.softKeysPressed;
                this.softKeysPressed = 0;
                GameState.screenManager.update(keys);
                flushGraphics();
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private static int softKey(int keyCode) {
            return keyCode == -7 ? CONFIRM : keyCode == -6 ? BACK : 0;
        }

        protected void keyPressed(int keyCode) {
            this.softKeys |= softKey(keyCode);
            this.softKeysPressed |= softKey(keyCode);
        }

        protected void keyReleased(int keyCode) {
            this.softKeys &= ~softKey(keyCode);
        }

        protected void hideNotify() {
            if (GameState.screenManager.current != null) {
                GameState.screenManager.current.pause();
            }
        }

        protected void showNotify() {
            if (GameState.screenManager.current != null) {
                GameState.screenManager.current.resume();
            }
        }
    }
}

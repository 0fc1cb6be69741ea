/*
 * Runs a scripted two-stage level on the loaded track: load builds the track, level scene, player
 * and AI riders and HUD widgets, and each update advances the clocks, the scene and the active
 * rider, handles input for the current stage, then clears the screen and draws world and HUD. In
 * stage 1 confirm presses alternate between a hint box and moving the player to the next SETUPS
 * row. Stage 2 makes the AI rider the active camera and pages through lapFrames messages until
 * GameState.levelDone is set. The static stage, dialog, checkpoint and blink fields are shared
 * between input and drawing, and load must run before update does any work.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScene extends Screen {

    /**
     * Passed to TrackLoader.render; load maps difficulty 1 to 2, 2 to 5 and 3 to 1000, and any
     * other difficulty keeps the current value.
     */
    private int renderQuality = 5;
    private Image hudImage;
    private boolean running;
    private long currentTime;
    private long previousTime;
    private long elapsedTime;
    public LevelScene levelScene;
    private PerspectiveCamera activeRider;
    private PlayerRider playerRider;
    private AiRider aiRider;
    private HudOverlay hudOverlay;
    private int checkpointIndex;
    private int messageIndex;
    private MessageBox messageBox;
    /**
     * Milliseconds until input is accepted again; update subtracts each frame's elapsed time and
     * every accepted press resets it to 200. At 40 ms frames, a reset value reaches 0 after five
     * frames and the sixth frame (-40) accepts a press.
     */
    private long hintCooldown = 200L;
    private ProgressBar progressBar;
    /**
     * Limit handed to TrackLoader.render: the track's start checkpoint in stage 1, then copied
     * from the AI rider's checkpointIndex on every stage 2 input pass.
     */
    private static int checkpointLimit;
    /**
     * True while a message box is shown instead of the progress bar; a confirm press either opens
     * the box or acts on it, depending on this flag.
     */
    private static boolean dialogOpen;
    private static long blinkTimer = 200L;
    private Image pilotImage;
    /**
     * 1 while stepping through SETUPS, 2 once the AI rider drives; update and renderHud branch on
     * it.
     */
    private static short gameStage;
    /**
     * Each row is applied as setStart(row[0], (int) row[1], (int) row[3], (int) row[4]) and
     * setDistance(row[2]); row 0 in load, rows 1 to 3 as checkpointIndex advances.
     */
    private static final float[][] SETUPS = new float[][]{
            {0.0F, 0.0F, 400.0F, 188.0F, 75.0F},
            {0.0409998F, 0.0F, 1500.0F, 500.0F, 250.0F},
            {0.389756F, 0.0F, 1500.0F, 500.0F, 250.0F},
            {0.964582F, 0.0F, 1500.0F, 500.0F, 250.0F}
    };
    /**
     * Indexed by checkpointIndex, one hint per SETUPS row.
     */
    private static final int[] hintFrames = new int[]{66, 67, 68, 69};
    private static final int[] progressFrames = new int[]{78, 79, 80, 81, 82};
    /**
     * Stage 2 pages these with messageIndex 0 to 6; passing the last one ends the level.
     */
    private static final int[] lapFrames = new int[]{71, 72, 73, 74, 75, 76, 77};


    public final void load() {
        Config.difficulty = GameState.difficulty;
        switch (Config.difficulty) {
            case 1:
                this.renderQuality = 2;
                break;
            case 2:
                this.renderQuality = 5;
                break;
            case 3:
                this.renderQuality = 1000;
        }

        Audio.load();
        Overlay.load();
        gameStage = 1;

        try {
            this.hudImage = ResourceLoader.loadImage("/Planet_Riders_3D/content/interface/soft_play.png");
            this.pilotImage = ResourceLoader.loadImage("/Planet_Riders_3D/content/interface/menu/pilots/pilot_terence.png");
        } catch (Exception ignored) {
        }

        TrackLoader.clear();
        // The track file name is the prefix plus the suffix "02.prt".
        TrackLoader.load(GameState.trackPrefix + "02.prt", false);
        this.levelScene = new LevelScene();
        this.levelScene.load("rider_0_setup");
        this.levelScene.setPosition(0.0F);
        this.playerRider = new PlayerRider(
                GameState.screenWidth,
                GameState.screenHeight,
                TrackLoader.track,
                400.0F,
                GameState.viewDistance
        );
        this.playerRider.configure(10, 20000, 619);
        this.playerRider.setStart(SETUPS[0][0], (int) SETUPS[0][1], (int) SETUPS[0][3], (int) SETUPS[0][4]);
        this.playerRider.setDistance(SETUPS[0][2]);
        this.playerRider.timeLimit = 20000L;
        // A zero-length update puts the rider in a consistent state before the first frame without
        // moving it.
        this.playerRider.update(0L);
        checkpointLimit = TrackLoader.track.startCheckpoint;
        this.messageIndex = 0;
        this.checkpointIndex = 0;
        this.aiRider = new AiRider(10, 20000, 619, GameState.screenWidth, GameState.screenHeight, TrackLoader.track);
        this.aiRider.update(0L);
        dialogOpen = false;
        this.activeRider = this.playerRider;
        if (GameState.musicEnabled) {
            GameState.music.stop();
            // Odd track variants use the first in-game tune, even ones the second.
            if (GameState.trackVariant % 2 == 1) {
                GameState.music.play("/Planet_Riders_3D/content/sound/ingame.mid");
            } else {
                GameState.music.play("/Planet_Riders_3D/content/sound/ingame2.mid");
            }
        }

        this.hudOverlay = new HudOverlay(0, 0, 0, GameState.screenWidth, GameState.screenHeight, GameState.screenWidth, GameState.screenHeight, 50);
        this.elapsedTime = 0L;
        // Both timestamps start equal, so the first update measures only the time since the
        // level started.
        this.previousTime = this.currentTime = System.currentTimeMillis();
        // Centred horizontally and placed 20 pixels above the bottom edge.
        this.progressBar = new ProgressBar(GameState.graphics, GameState.font, progressFrames[0], GameState.screenWidth >> 1, GameState.screenHeight - 20);
        this.progressBar.show(null);
        this.running = true;
    }

    public final void unload() {
        this.hudImage = this.pilotImage = null;
        this.messageBox = null;
        this.progressBar = null;
        // Clears the running flag last, so update keeps returning early from here on.
        Audio.unload();
        Overlay.unload();

        if (this.levelScene != null) {
            this.levelScene.dispose();
            this.levelScene = null;
        }

        this.hudOverlay = null;
        TrackLoader.clear();
        if (GameState.musicEnabled) {
            GameState.music.stop();
            GameState.music.play("/Planet_Riders_3D/content/sound/menu.mid");
        }

        System.gc();
        this.running = false;
    }

    public final boolean isReady() {
        return this.running;
    }

    /**
     * The active rider is updated twice per frame with the same elapsed time: once before input
     * and once after, so a new start row or the switch to the AI rider takes effect before
     * drawing. When the stage handler reports the level finished, the method returns without the
     * second update or any drawing.
     */
    public final void update(int keyState) {
        if (!this.running) {
            return;
        }

        this.previousTime = this.currentTime;
        this.currentTime = System.currentTimeMillis();

        // For example, stamps of 1000 and 1033 ms give 33 ms, which also shortens hintCooldown by
        // 33.
        this.elapsedTime = this.currentTime - this.previousTime;
        this.hintCooldown -= this.elapsedTime;

        // With updates disabled nothing moves and no input is read, but the frame is still
        // redrawn.
        if (Config.updatesEnabled) {
            this.levelScene.update(this.elapsedTime);
            TrackLoader.update(this.elapsedTime);
            this.activeRider.update(this.elapsedTime);

            switch (gameStage) {
                case 1:
                    this.handleLevelInput(keyState);
                    break;
                case 2:
                    if (this.handleStageInput(keyState)) {
                        return;
                    }
            }

            this.activeRider.update(this.elapsedTime);
        }

        GameState.graphics.setColor(0);
        GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        this.renderWorld();
        this.renderHud();
    }

    // Down and up scroll the dialog; fire or the confirm soft key confirms.
    private boolean handleStageInput(int keyState) {
        // In stage 2 messageIndex starts at -1 and the box exists from stage 1. The first confirm
        // shows frame 70; seven more step messageIndex from 0 to 6; the next one sets levelDone,
        // plays sfx[2] and returns true.
        checkpointLimit = this.aiRider.checkpointIndex;
        if ((keyState & GameCanvas.DOWN_PRESSED) != 0 && this.hintCooldown < 0L && dialogOpen && this.messageBox != null) {
            this.hintCooldown = 200L;
            this.messageBox.scrollDown();
        }

        if ((keyState & GameCanvas.UP_PRESSED) != 0 && this.hintCooldown < 0L && dialogOpen && this.messageBox != null) {
            this.hintCooldown = 200L;
            this.messageBox.scrollUp();
        }

        if (((keyState & GameCanvas.FIRE_PRESSED) != 0 || (keyState & GameMIDlet.Loop.CONFIRM) != 0) && this.hintCooldown < 0L) {
            this.hintCooldown = 200L;
            if (!dialogOpen) {
                this.messageBox.frame = 70;
                this.messageBox.show(null);
                dialogOpen = true;
            } else {
                // lapFrames has 7 entries, so this fires once messageIndex is 6.
                if (this.messageIndex >= lapFrames.length - 1) {
                    GameState.levelDone = true;
                    GameState.soundPlayer.play(GameState.sfx[2]);
                    return true;
                }

                ++this.messageIndex;
                this.messageBox.frame = lapFrames[this.messageIndex];
                this.messageBox.show(null);
            }
        }
        return false;
    }

    // Each confirm first shows the hint, then moves on to the next camera setup.
    private void handleLevelInput(int keyState) {
        if ((keyState & GameCanvas.DOWN_PRESSED) != 0 && this.hintCooldown < 0L && dialogOpen && this.messageBox != null) {
            this.hintCooldown = 200L;
            this.messageBox.scrollDown();
        }

        if ((keyState & GameCanvas.UP_PRESSED) != 0 && this.hintCooldown < 0L && dialogOpen && this.messageBox != null) {
            this.hintCooldown = 200L;
            this.messageBox.scrollUp();
        }

        if (((keyState & GameCanvas.FIRE_PRESSED) != 0 || (keyState & GameMIDlet.Loop.CONFIRM) != 0) && this.hintCooldown < 0L) {
            this.hintCooldown = 200L;
            if (!dialogOpen) {
                // The box is created lazily on the first hint and reused afterwards, so stage 2
                // can rely on it being non-null.
                if (this.messageBox == null) {
                    this.messageBox = new MessageBox(GameState.graphics, GameState.font, hintFrames[this.checkpointIndex], ResourceLoader.scale(20), 45, 30, GameState.screenWidth, GameState.screenHeight);
                    this.messageBox.image = this.pilotImage;
                } else {
                    this.messageBox.frame = hintFrames[this.checkpointIndex];
                }

                this.messageBox.show(null);
                dialogOpen = true;
                return;
            }

            if (this.checkpointIndex < SETUPS.length - 1) {
                ++this.checkpointIndex;
                this.playerRider.setStart(SETUPS[this.checkpointIndex][0], (int) SETUPS[this.checkpointIndex][1], (int) SETUPS[this.checkpointIndex][3], (int) SETUPS[this.checkpointIndex][4]);
                this.playerRider.setDistance(SETUPS[this.checkpointIndex][2]);
                // Reset on every row change, since stage 2 is the only place it is later
                // overwritten.
                checkpointLimit = TrackLoader.track.startCheckpoint;
                this.progressBar.frame = progressFrames[this.checkpointIndex];
                this.progressBar.show(null);
                dialogOpen = false;
                return;
            }

            gameStage = 2;
            this.activeRider = this.aiRider;
            // Set to -1 so stage 2 starts with the blinking prompt and the first confirm only
            // opens the box.
            this.messageIndex = -1;
            dialogOpen = false;
            // The last progressFrames entry is used only for this stage; the first four follow
            // checkpointIndex.
            this.progressBar.frame = progressFrames[progressFrames.length - 1];
            this.progressBar.show(null);
        }
    }

    /**
     * The render target is flushed and released on both the normal and the exception path, so it
     * never stays bound to the graphics context after a failed frame.
     */
    private void renderWorld() {
        try {
            GameState.renderTarget.bind(GameState.graphics);
            TrackLoader.render(this.activeRider, GameState.renderTarget, GameState.overlayBuffer, this.renderQuality, checkpointLimit);
            // Config.extraPass selects the camera rig instead of the overlay buffer as the level
            // scene's third argument.
            if (Config.extraPass) {
                this.levelScene.render(this.activeRider, GameState.renderTarget, GameState.cameraRig);
            } else {
                this.levelScene.render(this.activeRider, GameState.renderTarget, GameState.overlayBuffer);
            }

            GameState.renderTarget.flush();
            GameState.renderTarget.release(GameState.graphics);
        } catch (Exception e) {
            e.printStackTrace();
            GameState.renderTarget.flush();
            GameState.renderTarget.release(GameState.graphics);
        }
    }

    /**
     * Stage 1 shows either the hint box or the progress bar. Stage 2 before the first message
     * shows the blinking image and progress bar, or the frame-70 box once opened. After that it
     * draws the HUD overlay, stats and prompt each frame, plus the box when it is open.
     */
    private void renderHud() {
        if (gameStage == 1) {
            if (dialogOpen) {
                this.messageBox.paint();
            } else {
                this.progressBar.paint();
            }
        }

        // 0xFF0000, pure red in the RGB form setColor takes.
        GameState.graphics.setColor(16711680);
        if (gameStage == 2) {
            if (this.messageIndex >= 0) {
                try {
                    GameState.renderTarget.bind(GameState.graphics);
                    this.hudOverlay.render(GameState.renderTarget, GameState.overlayBuffer);
                    GameState.renderTarget.flush();
                    GameState.renderTarget.release(GameState.graphics);
                } catch (Exception ignored) {
                    GameState.renderTarget.release(GameState.graphics);
                }

                Overlay.drawStats(2.5F, 5.0F, 5, 5, 1, 1, 1, 1, null, this.elapsedTime, this.messageIndex);
                // The prompt's third argument is true only while the second-to-last message
                // (messageIndex 5) is current.
                if (this.messageIndex == lapFrames.length - 2) {
                    Overlay.drawPrompt(null, false, true, this.elapsedTime);
                } else {
                    Overlay.drawPrompt(null, false, false, this.elapsedTime);
                }

                if (dialogOpen) {
                    this.messageBox.paint();
                }
            } else if (!dialogOpen) {
                // Blink the overlay image on a 400 ms cycle.
                blinkTimer -= this.elapsedTime;
                // blinkTimer starts at 200, so the image stays hidden for the first stretch. After
                // each reset to 400 it is drawn for about 200 ms and hidden for the rest.
                if (blinkTimer > 200L) {
                    GameState.graphics.drawImage(
                            Overlay.overlayImage,
                            (GameState.screenWidth >> 1) - (Overlay.overlayImage.getWidth() >> 1),
                            GameState.screenHeight >> 2,
                            0
                    );
                }

                if (blinkTimer < 0L) {
                    blinkTimer = 400L;
                }

                this.progressBar.paint();
            } else {
                this.messageBox.paint();
            }
        }

        // Null when image loading in load threw, since that exception is swallowed.
        if (this.hudImage != null) {
            GraphicsUtil.drawImage(this.hudImage, ResourceLoader.scale(5), 5, 11182080);
        }
    }

    /**
     * Only the music is paused; timing is not, so the first update after resuming sees the whole
     * pause as elapsed time.
     */
    public final void pause() {
        GameState.music.pause();
    }

    public final void resume() {
        GameState.music.resume();
    }
}

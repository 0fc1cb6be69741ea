/*
 * Tests the level: a full run through its dialogs back to the planet chooser, reading a track
 * file, the AI rider's checkpoint count, the player camera's placement and the dialog's scroll
 * limits. Cases that need screens start the game on an emulated phone through GameTestSupport and
 * compare the current screen or the drawn pixels.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static unnamed.GameTestSupport.*;

import com.mascotcapsule.micro3d.v3.Vector3D;

import java.util.Arrays;

import org.junit.Test;

public class GameSceneTest {
    /** A square of side 1000 in the ground plane, checkpoints at two corners: one lap is 4000. */
    private static final Track SQUARE = new Track(new int[][]{{0, 0, 0}, {1000, 0, 0}, {1000, 0, 1000}, {0, 0, 1000}}, new int[]{0, 2}, 2);

    @Test
    public void confirmsLeadThroughTheLevelBackToTheChooser() {
        start();
        GameState.trackPrefix = "/data/tracks/1_";
        GameState.trackVariant = 1;
        // The prefix and variant are set before the switch, which ScreenManager only makes on the
        // next frame.
        GameState.screenManager.show(GameState.screens[4]);
        frames(1);
        // Four hints and set-ups, the AI rider's dialog, then the seven lap dialogs.
        for (int i = 0; i < 16; i++) {
            // Each press runs six idle frames, then one with CONFIRM held; the level stays current
            // through all 16.
            press(CONFIRM);
            assertSame(GameState.screens[4], GameState.screenManager.current);
        }
        // The 17th confirm ends the level: ScreenManager sees levelDone after that update, clears
        // it and asks for screen 3, which the next frame loads.
        press(CONFIRM);
        frames(1);
        assertSame(GameState.screens[3], GameState.screenManager.current);
        assertFalse(GameState.levelDone);
    }

    @Test
    public void aTrackFileGivesItsPointsCheckpointsAndStart() {
        // This file's "start" line gives startCheckpoint 4, and its checkpoints fall on every
        // fourth of its 16 points.
        TrackLoader.load("/data/tracks/3_02.prt", false);
        assertEquals(16, TrackLoader.track.points.length);
        assertArrayEquals(new int[]{878, 110, 1315}, TrackLoader.track.points[1]);
        assertArrayEquals(new int[]{0, 4, 8, 12}, TrackLoader.track.checkpoints);
        assertEquals(4, TrackLoader.track.startCheckpoint);
    }

    @Test
    public void theAiRiderPassesCheckpointsUntilItsTimeIsUp() {
        // checkpointIndex reaches 1 after 500 ms and 2 after 2000 ms in all, then stays at 2
        // through 6000 ms more.
        AiRider rider = new AiRider(1000, 3000, 1000, 176, 220, SQUARE);
        rider.update(500L);
        assertEquals(1, rider.checkpointIndex);
        rider.update(1500L);
        assertEquals(2, rider.checkpointIndex);
        rider.update(1000L);
        rider.update(5000L);
        assertEquals(2, rider.checkpointIndex);
    }

    @Test
    public void thePlayerCameraLooksAtItsFractionOfTheTrackFromItsDistance() {
        // Fraction 0.375 is 1500 along the 4000 lap, halfway down the second side: point (1000, 0,
        // 500) heading +z. setDistance replaces the 400, so the camera sits 300 behind and that
        // point lands straight ahead at depth 300, within 2.
        PlayerRider camera = new PlayerRider(176, 220, SQUARE, 400.0F, 6000);
        camera.setStart(0.375F, 0, 0, 0);
        camera.setDistance(300.0F);
        camera.update(0L);
        Vector3D point = PlanetSelectScreen.transform(camera.viewTrans, new Vector3D(1000, 0, 500), new Vector3D());
        assertEquals(0, point.x, 2);
        assertEquals(300, point.z, 2);
    }

    @Test
    public void theDialogScrollsWithinItsText() {
        start();
        MessageBox box = new MessageBox(GameState.graphics, GameState.font, 66, 20, 45, 30, 176, 220);
        box.image = javax.microedition.lcdui.Image.createImage(32, 40);
        // The first paint shows the top of the text; a scrollUp there draws the same pixels, while
        // a scrollDown changes them.
        box.show(null);
        box.paint();
        int[] top = pixels();
        box.scrollUp();
        box.paint();
        assertArrayEquals(top, pixels());
        box.scrollDown();
        box.paint();
        assertFalse(Arrays.equals(top, pixels()));
        // Fifty steps reach the bottom, where one more scrollDown changes nothing; fifty back up
        // match the first paint again.
        for (int i = 0; i < 50; i++) {
            box.scrollDown();
        }
        box.paint();
        int[] end = pixels();
        box.scrollDown();
        box.paint();
        assertArrayEquals(end, pixels());
        for (int i = 0; i < 50; i++) {
            box.scrollUp();
        }
        box.paint();
        assertArrayEquals(top, pixels());
    }
}

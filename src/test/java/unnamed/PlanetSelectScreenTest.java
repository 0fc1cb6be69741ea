/*
 * Drives the game headlessly through GameTestSupport: start() resets it, frames(n) advances n
 * frames and press(key) feeds one key. The tests then read the results from the shared static
 * GameState. Most tests run the planet chooser (screens[3]) through key sequences and check which
 * rim, planet, track prefix and screen they end on. Others hide the chooser's skybox model, step a
 * MessageBox's slide animation and check Camera projection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.GameTestSupport.*;

import java.io.File;

import org.junit.Test;

public class PlanetSelectScreenTest {
    /**
     * Opens the chooser, with the outer rim unlocked or not, waits for its zoom, then presses each
     * key, waiting for the zoom after a rim switch.
     */
    private static void choose(boolean outerUnlocked, int... keys) {
        start();
        GameState.unlocked[3] = outerUnlocked;
        GameState.screenManager.show(GameState.screens[3]);
        frames(30);
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
            // A key that leaves the chooser gets no wait of its own; the frames(20) after the loop
            // lets the next screen settle.
            frames(keys[i] == CONFIRM ? 10 : GameState.screenManager.current == GameState.screens[3] ? 25 : 0);
        }
        frames(20);
    }

    @Test
    public void aPlanetOfTheInnerRimStartsItsLevel() {
        // Ends on planet 2 of rim 0, and the expected track prefix carries that planet number.
        choose(false, CONFIRM, RIGHT, CONFIRM);
        assertEquals(0, GameState.selectedRim);
        assertEquals(2, GameState.selectedPlanet);
        assertEquals("/data/tracks/2_", GameState.trackPrefix);
        assertSame(GameState.screens[4], GameState.screenManager.current);
        assertNotNull(TrackLoader.track);
    }

    @Test
    public void theLockedOuterRimTakesNeitherConfirmNorBack() {
        // RIGHT moves onto the locked outer rim, where CONFIRM and BACK change nothing, and LEFT
        // returns to rim 0, so the chooser stays current.
        choose(false, RIGHT, CONFIRM, BACK, LEFT);
        assertEquals(0, GameState.selectedRim);
        assertSame(GameState.screens[3], GameState.screenManager.current);
        choose(false, BACK);
        assertSame(GameState.screens[2], GameState.screenManager.current);
    }

    @Test
    public void planetsWrapAroundOnEachRim() {
        // One step left from the starting planet wraps to planet 5, the last one on the inner rim.
        choose(false, CONFIRM, LEFT, CONFIRM);
        assertEquals(5, GameState.selectedPlanet);
        // LEFT wraps to 5, the first RIGHT wraps back to the start and the second lands on 2.
        choose(false, CONFIRM, LEFT, RIGHT, RIGHT, CONFIRM);
        assertEquals(2, GameState.selectedPlanet);
        // On the unlocked outer rim, stepping left from its first planet wraps to 10, so outer
        // planet numbers follow the inner ones.
        choose(true, RIGHT, CONFIRM, LEFT, CONFIRM);
        assertEquals(10, GameState.selectedPlanet);
    }

    @Test
    public void aChooserWhoseModelIsMissingIsNotRun() throws Exception {
        // new File(URI) accepts only file: URIs, so this test needs the resources as plain files
        // on disk, not inside a jar.
        File model = new File(PlanetSelectScreen.class.getResource("/Planet_Riders_3D/content/3d/planets/skybox.mbac").toURI());
        File aside = new File(model.getPath() + ".aside");
        assertTrue(model.renameTo(aside));
        try {
            choose(false);
            assertFalse(GameState.screens[3].isReady());
        } finally {
            // Restored in finally so later tests still find the model even if the assertion fails.
            assertTrue(aside.renameTo(model));
        }
    }

    @Test
    public void theLabelBoxIsClosedUntilItHasSlidIn() {
        start();
        MessageBox box = new MessageBox("label", GameState.graphics, true);
        assertTrue(box.isClosed());
        box.open();
        box.draw();
        assertFalse(box.isOpened() || box.isClosed());
        // The slide takes five draws: one above and these four.
        for (int i = 0; i < 4; i++) {
            box.draw();
        }
        assertTrue(box.isOpened());
        box.close();
        box.draw();
        assertFalse(box.isOpened() || box.isClosed());
        for (int i = 0; i < 4; i++) {
            box.draw();
        }
        assertTrue(box.isClosed());
    }

    @Test
    public void aPointFurtherAwayProjectsNearerTheCentre() {
        // A 176x220 screen has its centre at (88, 110).
        Camera camera = new Camera(176, 220);
        camera.setFieldOfView(800);
        camera.setPosition(0, 0, 1000);
        camera.setTarget(0, 0, 0);
        camera.update(0L);
        int[] near = new int[2], far = new int[2];
        assertTrue(camera.project(100, 100, 0, near));
        assertTrue(camera.project(100, 100, -1000, far));
        // Positive x lands right of 88, and the point 2000 units away lands closer to it than the
        // one 1000 away.
        assertTrue(near[0] > far[0] && far[0] > 88);
        assertTrue(near[1] < far[1] && far[1] < 110);
        // z=2000 lies behind the camera, which sits at z=1000 looking toward the origin, so
        // project refuses it.
        assertFalse(camera.project(0, 0, 2000, far));
    }
}

/*
 * Shows a 3D scene of planets on an inner and an outer ring, lets the player pick a ring and then
 * a planet on it, and writes the pick into GameState before switching screens. load builds every
 * figure, texture, image and message box and sets ready only once all succeed. update then runs
 * each frame: timing, input, a small state machine, actor and camera updates, 3D rendering and the
 * 2D overlay. The byte state goes 0 (ring choice) to 2 (waiting for the planet-name box) to 1
 * (planet choice) to 3 (waiting for the ring-name box) and back to 0. When both message boxes are
 * closed, the tutorial hint plays and then the screen at nextScreen is shown; unload disposes and
 * nulls the resources.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class PlanetSelectScreen extends Screen
{

    /**
     * A 180-degree copy of softPlayImage made in load; renderFrame draws both only while neither
     * is null.
     */
    private Image softPlayRotated;
    private Image softPlayImage;
    /**
     * Read with selectedIndex - 1, so indices 0..9 are used; load fills only those ten, and slot
     * 10 stays null.
     */
    private String[] planetNames;
    private boolean paused = false;
    private boolean ready = false;

    /**
     * Milliseconds left before another key is accepted; set to 200 after each handled key and
     * reduced by elapsed every frame, and keys count only once it is negative.
     */
    private int inputDelay;

    /**
     * lastTime and previousTime bracket the current frame, and elapsed is their difference, fed to
     * the rim actors' animation.
     */
    private long lastTime, previousTime, elapsed;

    private MessageBox leftMessage;

    private MessageBox rightMessage;
    private Camera camera;
    /**
     * Pixel gap between the selected planet's screen point and the four frame corners;
     * renderOverlay shrinks or grows it every frame.
     */
    private int frameOffset;
    /**
     * Camera blend fraction from 0 to about 1; reset to 0 by every ring or planet change and
     * raised 0.04 per frame in updateCamera.
     */
    private float transition = 0.0F;

    /**
     * Index 0 is the central planet, 1..5 the inner ring and 6..10 the outer ring, matching the
     * ranges of selectedIndex.
     */
    private Figure planetFigures[];
    private Figure skyboxFigure;
    private FigureActor planetActors[];
    private FigureActor skyboxActor;

    private Texture planetTextures[];
    private Texture skyboxTextures[];
    private Light light;
    private Effect3D effect;

    private Figure innerRimFigure;
    private Figure outerRimFigure;
    private FigureActor innerRimActor;
    private FigureActor outerRimActor;
    private ActionTable innerRimActions[];
    private ActionTable outerRimActions[];

    private Image frameTopLeft;
    private Image frameBottomLeft;
    private Image frameTopRight;
    private Image frameBottomRight;

    /**
     * Screen x and y of the selected planet, rewritten each frame by projectSelection and used to
     * place the frame corners.
     */
    private int markerPos[] =
    {
        0, 0
    };
    /**
     * Kept in 1..5 while selectedRim is 0 and in 6..10 while it is 1, by nextPlanet,
     * previousPlanet and the confirm step.
     */
    private byte selectedIndex;
    private byte state;
    /**
     * Recomputed each frame in state 0: true only on the outer ring when none of the first six
     * unlocked flags is set; it shows the text-39 label and blocks BACK.
     */
    private boolean confirming;
    /**
     * Width returned when text 39 is drawn in load; renderOverlay sizes the confirm box from it.
     */
    private int labelWidth;
    private TutorialHint tutorialHint;

    /**
     * Shared angle for the camera, the rims and the planet spins; it grows by 10 per frame and
     * wraps back by 4096.
     */
    private int rotation = 0;
    /**
     * Index into GameState.screens shown once both boxes close: 2 after BACK, 4 after a planet is
     * chosen.
     */
    private int nextScreen;

    public final void load()
    {
        // Resets to the first inner planet and ring-choice state, so a reloaded screen starts
        // fresh.
        ready = false;
        selectedIndex = 1;
        frameOffset = 0;
        state = 0;

        try
        {
            tutorialHint = new TutorialHint(GameState.screenWidth, GameState.screenHeight);
            frameTopLeft = ResourceLoader.loadImage("/Planet_Riders_3D/content/interface/menu/planet_frame_part.png");
            // The three corner images are rotated copies of one part, so only one file is loaded
            // for all four corners.
            frameBottomLeft = Image.createImage(frameTopLeft, 0, 0, frameTopLeft.getWidth(), frameTopLeft.getHeight(), Sprite.TRANS_ROT270);
            frameTopRight = Image.createImage(frameTopLeft, 0, 0, frameTopLeft.getWidth(), frameTopLeft.getHeight(), Sprite.TRANS_ROT90);
            frameBottomRight = Image.createImage(frameTopLeft, 0, 0, frameTopLeft.getWidth(), frameTopLeft.getHeight(), Sprite.TRANS_ROT180);
            // The left label is picked in priority order: altLeftLabel, then connection mode 2,
            // then skipPlanetChoice, else text 18.
            if (GameState.altLeftLabel)
            {
                leftMessage = new MessageBox(GameState.texts.get(56),GameState.graphics,true);
            }
            else if(GameState.connectionMode == 2)
            {
                leftMessage = new MessageBox("BLUETOOTH",GameState.graphics,true);
            }
            else if(GameState.skipPlanetChoice)
            {
                leftMessage = new MessageBox(GameState.texts.get(19),GameState.graphics,true);
            }
            else
            {
                leftMessage = new MessageBox(GameState.texts.get(18),GameState.graphics,true);
            }

            leftMessage.open();
            // On screens shorter than 160 pixels the left box is compacted; the exit paths close
            // it only on taller screens.
            if (GameState.screenHeight < 160)
            {
                leftMessage.compact();
            }

            // The ring always starts at the inner one, matching the text-22 label put in the right
            // box next.
            GameState.selectedRim = 0;
            rightMessage = new MessageBox(GameState.texts.get(22), GameState.graphics, false);
            rightMessage.open();
            planetTextures = new Texture[1];

            // Loads the same bitmap as the skybox but into its own Texture, so each array can be
            // disposed on its own in unload.
            planetTextures[0] = new Texture(ResourceLoader.loadData("/Planet_Riders_3D/content/textures/sky_scum.bmp"), true);

            planetActors = new FigureActor[11];
            planetFigures = new Figure[11];
            planetFigures[0] = new Figure(ResourceLoader.loadData("/Planet_Riders_3D/content/3d/planets/0.mbac"));
            planetActors[0] = new FigureActor(planetFigures[0], 1000);
            // Only the central planet gets a texture array; figures 1..10 keep whatever their own
            // model data carries.
            planetActors[0].setTextures(planetTextures);

            planetActors[0].update(0L);

            // Planets 1..10 are read from files named by their index, so planet z is "<z>.mbac".
            for (int z = 1; z < 11; z++)
            {
                planetFigures[z] = new Figure(ResourceLoader.loadData("/Planet_Riders_3D/content/3d/planets/" + z + ".mbac"));
                planetActors[z] = new FigureActor(planetFigures[z],1000);
                planetActors[z].update(0L);
            }

            innerRimFigure = new Figure(ResourceLoader.loadData("/Planet_Riders_3D/content/3d/planets/innerrimjob.mbac"));
            innerRimActor = new FigureActor(innerRimFigure,2000);
            outerRimFigure = new Figure(ResourceLoader.loadData("/Planet_Riders_3D/content/3d/planets/outerrimjob.mbac"));
            outerRimActor = new FigureActor(outerRimFigure,2000);

            innerRimActions = new ActionTable[1];
            innerRimActions[0] = new ActionTable(ResourceLoader.loadData("/Planet_Riders_3D/content/3d/planets/innerrimjob.mtra"));
            outerRimActions = new ActionTable[1];
            outerRimActions[0] = new ActionTable(ResourceLoader.loadData("/Planet_Riders_3D/content/3d/planets/outerrimjob.mtra"));

            // Each rim actor gets the single action table loaded for it, which it plays through
            // update(elapsed) in updateActors.
            innerRimActor.actionTable = innerRimActions[0];
            outerRimActor.actionTable = outerRimActions[0];
            skyboxTextures = new Texture[1];
            skyboxTextures[0] = new Texture(ResourceLoader.loadData("/Planet_Riders_3D/content/textures/sky_scum.bmp"), true);
            skyboxFigure = new Figure(ResourceLoader.loadData("/Planet_Riders_3D/content/3d/planets/skybox.mbac"));
            skyboxFigure.setTexture(skyboxTextures);
            skyboxActor = new FigureActor(skyboxFigure,1000);
            light = new Light(new Vector3D(100, 100, 10), 2048, 500);
            effect = new Effect3D(light,0,true,null);
            planetNames = new String[11];
            planetNames[0] = GameState.texts.get(24);
            planetNames[1] = GameState.texts.get(25);
            planetNames[2] = GameState.texts.get(26);
            planetNames[3] = GameState.texts.get(27);
            planetNames[4] = GameState.texts.get(28);
            planetNames[5] = GameState.texts.get(29);
            planetNames[6] = GameState.texts.get(30);
            planetNames[7] = GameState.texts.get(31);
            planetNames[8] = GameState.texts.get(32);
            planetNames[9] = GameState.texts.get(33);
            softPlayImage = ResourceLoader.loadImage("/Planet_Riders_3D/content/interface/soft_play.png");
            softPlayRotated = Image.createImage(softPlayImage, 0, 0, softPlayImage.getWidth(), softPlayImage.getHeight(), Sprite.TRANS_ROT180);
            camera = new Camera(GameState.screenWidth, GameState.screenHeight);
            camera.setFieldOfView(800);
            camera.setPosition(400, 400, 400);
            camera.setTarget(0, -150, 0);
            camera.update(0L);
            TextStyle.select(0);
            labelWidth = 0;
            // Draws text 39 once to learn its width, which sizes the box drawn around it while
            // confirming.
            labelWidth = GraphicsUtil.drawText(GameState.texts.get(39), 0, 0, ResourceLoader.scale(10), 0, TextStyle.get(0), 0, false, 16774758);
        }
        catch (Exception exception)
        {
            // A failed load is printed and leaves ready false, so no frame meets its null fields.
            exception.printStackTrace();
            return;
        }
        // Timing starts from now, so the first frame's elapsed is near zero and the input delay is
        // already spent.
        inputDelay = 0;
        previousTime = System.currentTimeMillis();
        lastTime = previousTime;
        ready = true;
        confirming = false;

    }

    public final void resume()
    {
        // Clearing paused lets update handle input and draw again; music resumes alongside.
        paused = false;
        GameState.music.resume();
    }

    public final void unload()
    {
        // Cleared first so that update stops before any field is nulled.
        ready = false;

        if (skyboxFigure != null)
        {
            skyboxFigure.dispose();
        }
        skyboxFigure = null;

        skyboxActor = null;
        // Each planet figure is disposed and both arrays' slots are cleared, index 0 through 10.
        for (int z = 0; z < 11; z++)
        {
            if (planetFigures[z] != null)
            {
                planetFigures[z].dispose();
            }
            planetFigures[z] = null;
            planetActors[z] = null;
        }

        planetActors = null;

        if (innerRimFigure != null)
        {
            innerRimFigure.dispose();
        }
        if (outerRimFigure != null)
        {
            outerRimFigure.dispose();
        }
        innerRimFigure = null;
        outerRimFigure = null;

        if (innerRimActions != null && innerRimActions[0] != null)
        {
            innerRimActions[0].dispose();
            innerRimActions[0] = null;
        }
        innerRimActions = null;

        if (outerRimActions != null && outerRimActions[0] != null)
        {
            outerRimActions[0].dispose();
            outerRimActions[0] = null;
        }

        outerRimActions = null;
        innerRimActor = null;
        outerRimActor = null;

        if (planetTextures != null)
        {
            for (int i = 0; i < planetTextures.length; i++)
            {
                planetTextures[i].dispose();
                planetTextures[i] = null;
            }

        }
        planetTextures = null;

        if (skyboxTextures != null)
        {
            for (int j = 0; j < skyboxTextures.length; j++)
            {
                skyboxTextures[j].dispose();
                skyboxTextures[j] = null;
            }

        }
        skyboxTextures = null;
        light = null;
        effect = null;
        frameTopLeft = null;
        frameBottomLeft = null;
        frameTopRight = null;
        frameBottomRight = null;
        camera = null;

        if (leftMessage != null)
        {
            leftMessage.release();
        }
        leftMessage = null;
        if (rightMessage != null)
        {
            rightMessage.release();
        }
        rightMessage = null;

        softPlayRotated = null;
        softPlayImage = null;
        planetNames = null;
        tutorialHint = null;

        // Asks for a collection once all references to the 3D data and images are dropped.
        System.gc();
    }

    public final void pause()
    {
        // While paused, update keeps the clock moving but handles no input and draws nothing.
        paused = true;
        GameState.music.pause();
    }

    public final boolean isReady()
    {
        return ready;
    }

    private void updateCamera()
    {

        // The radius divisors run from the old ring's value to the new one's: on ring 1 the camera
        // moves from sin/3.5 to sin/1.7, a wider circle; on ring 0 the reverse.
        float endScale = 1.7F;
        float startScale = 3.5F;
        if (GameState.selectedRim == 0)
        {
            endScale = 3.5F;
            startScale = 1.7F;
        }
        int cx, cz;

        // Only in state 0 is the position blended; with transition 0.5 each coordinate is the mean
        // of the start and end values, and in every other state the camera sits at the end radius.
        if (state == 0)
        {
            int ax = (int) ((Geometry.sin(rotation) / startScale));
            int az = (int) ((Geometry.cos(rotation) / startScale));
            int bx = (int) ((Geometry.sin(rotation) / endScale));
            int bz = (int) ((Geometry.cos(rotation) / endScale));
            cx = (int) (bx * transition + ax * (1 - transition));
            cz = (int) (bz * transition + az * (1 - transition));
        }
        else
        {
            cx = (int) (Geometry.sin(rotation) / endScale);
            cz = (int) (Geometry.cos(rotation) / endScale);
        }

        // At 0.04 per frame the blend takes about 25 frames; float steps may land just short of 1,
        // which is why update tests 0.99.
        if (transition < 1.0F)
        {
            transition += 0.04D;
        }

        camera.setPosition(cx, 600, cz);
        // Both rims turn with the camera angle so they keep the same face toward it as it circles.
        innerRimActor.setRotation(0, rotation, 0);
        outerRimActor.setRotation(0, rotation, 0);
        camera.update(0L);
    }

    private void updateActors()
    {
        // Only the rim actors get the real frame time, which advances their action-table
        // animation; the planets are updated with 0.
        innerRimActor.update(elapsed);
        outerRimActor.update(elapsed);

        planetActors[0].setTransform(0, 0, 0, 0, 0, 0);
        // The central planet spins at twice the camera rate, in the opposite direction.
        planetActors[0].setSpin(0, -rotation << 1, 0);

        skyboxActor.setTransform(0, 0, 0, 0, 0, 0);

        for (int z = 1; z < 11; z++)
        {
            // Inner planets get second and fourth arguments of z*1024 and 200+z*105 (1024/305,
            // 2048/410, 3072/515); planet 4 repeats 3072 and 515 but moves its third argument with
            // rotation, and planet 5 uses z-1, giving 4096 and 620.
            if (z <= 5)
            {
                if (z == 4)
                {
                    planetActors[z].setOrbit(0, 3072, rotation << 2, 515, 0, 100);
                }
                else if (z == 5)
                {
                    planetActors[z].setOrbit(0, (z - 1) * 1024, 0, 200 + (z - 1) * 105, 0, 0);
                }
                else
                {
                    planetActors[z].setOrbit(0, z * 1024, 0, 200 + z * 105, 0, 0);
                }
            }
            else
            {
                // Outer planets use z*819+409 and 880+(z-5)*170; for example z=6 gives 5323 and
                // 1050, z=10 gives 8599 and 1730.
                planetActors[z].setOrbit(0, z * 819 + 409, 0, 880 + (z - 5) * 170, 0, 0);
            }
            planetActors[z].setSpin(0, -rotation << 2, 500);
            planetActors[z].update(0L);
        }

        rotation += 10;
        // Wraps the angle, so 4090 + 10 = 4100 becomes 4.
        if (rotation > 4096)
        {
            rotation -= 4096;
        }
    }

    /**
     * Cycles within the current ring: on ring 0, 5 goes to 1; on ring 1, 10 goes to 6. Resetting
     * transition restarts the camera blend.
     */
    private void nextPlanet()
    {
        selectedIndex++;
        if (GameState.selectedRim == 0)
        {
            if (selectedIndex > 5)
            {
                selectedIndex = 1;
            }
        }
        else if (selectedIndex >= 11)
        {
            selectedIndex = 6;
        }
        transition = 0.0F;
    }

    /**
     * The reverse cycle: on ring 0, 1 goes to 5; on ring 1, 6 goes to 10.
     */
    private void previousPlanet()
    {
        selectedIndex--;
        if (GameState.selectedRim == 0)
        {
            if (selectedIndex <= 0)
            {
                selectedIndex = 5;
            }
        }
        else if (selectedIndex <= 5)
        {
            selectedIndex = 10;
        }
        transition = 0.0F;
    }

    /**
     * Toggles the ring and slides in its name (text 22 or 23) from the side given by fromLeft; the
     * reset blend blocks state-0 input until it nears 1.
     */
    private void switchRim(boolean fromLeft)
    {
        if (GameState.selectedRim == 0)
        {
            GameState.selectedRim = 1;
            rightMessage.setText(GameState.texts.get(23), fromLeft);
        }
        else
        {
            GameState.selectedRim = 0;
            rightMessage.setText(GameState.texts.get(22), fromLeft);
        }
        transition = 0.0F;
    }

    public final void update(int key)
    {

        if (ready)
        {
            // Frame time is measured before the paused check, so inputDelay keeps counting down
            // even while paused.
            previousTime = lastTime;
            lastTime = System.currentTimeMillis();
            elapsed = lastTime - previousTime;
            inputDelay = (int) (inputDelay - elapsed);
            if (paused)
            {
                previousTime = lastTime;
                return;
            }

            if (rightMessage.isOpened())
            {
                // Ring-choice input is taken only after the camera blend has nearly finished.
                if (state == 0 && transition >= 0.99D)
                {
                    if (inputDelay < 0 && (key & GameCanvas.LEFT_PRESSED) != 0)
                    {
                        inputDelay = 200;
                        switchRim(true);
                    }

                    if (inputDelay < 0 && (key & GameCanvas.RIGHT_PRESSED) != 0)
                    {
                        inputDelay = 200;
                        switchRim(false);
                    }
                    confirming = GameState.selectedRim == 1 && !hasAnyUnlocked();
                    if (inputDelay < 0 && ((key & GameCanvas.FIRE_PRESSED) != 0 || (key & GameMIDlet.Loop.CONFIRM) != 0))
                    {
                        inputDelay = 200;

                        if (!confirming)
                        {
                            if (GameState.selectedRim != 0 && !hasAnyUnlocked())
                            {
                                confirming = true;
                            }
                            else
                            {
                                // Confirming a ring selects its first planet, 1 or 6.
                                if (GameState.selectedRim == 0)
                                {
                                    selectedIndex = 1;
                                }
                                else
                                {
                                    selectedIndex = 6;
                                }
                                // With skipPlanetChoice, the ring's first planet is recorded at
                                // once and no planet step follows.
                                if (GameState.skipPlanetChoice)
                                {
                                    inputDelay = 200;
                                    finishSelection();
                                }
                                else
                                {
                                    // Otherwise the ring-name box closes and state 2 waits for it;
                                    // frameOffset set to the screen width makes the frame start
                                    // far out and shrink inward.
                                    rightMessage.close();

                                    frameOffset = GameState.screenWidth;
                                    state = 2;
                                }
                            }
                        }
                    }
                    if (!confirming && inputDelay < 0 && (key & GameMIDlet.Loop.BACK) != 0)
                    {
                        inputDelay = 200;

                        // BACK closes the boxes; the exit check further down then starts the hint
                        // and shows screen 2.
                        if (GameState.screenHeight >= 160)
                        {
                            leftMessage.close();
                        }

                        rightMessage.close();
                        nextScreen = 2;
                    }
                }
                // Planet-choice input: each move widens the frame gap from 1 and slides in the new
                // planet's name from the matching side.
                if (state == 1 && rightMessage.isOpened())
                {
                    if (inputDelay < 0 && (key & GameCanvas.LEFT_PRESSED) != 0)
                    {
                        inputDelay = 200;
                        previousPlanet();
                        frameOffset = 1;
                        rightMessage.setText(planetNames[selectedIndex - 1], true);
                    }

                    if (inputDelay < 0 && (key & GameCanvas.RIGHT_PRESSED) != 0)
                    {
                        inputDelay = 200;
                        nextPlanet();
                        frameOffset = 1;
                        rightMessage.setText(planetNames[selectedIndex - 1], false);
                    }
                    if (inputDelay < 0 && ((key & GameCanvas.FIRE_PRESSED) != 0 || (key & GameMIDlet.Loop.CONFIRM) != 0))
                    {
                        inputDelay = 200;
                        finishSelection();
                    }
                    // BACK from a planet returns to ring choice through state 3, which reopens the
                    // ring-name box.
                    if (!confirming && inputDelay < 0 && (key & GameMIDlet.Loop.BACK) != 0)
                    {
                        inputDelay = 200;
                        rightMessage.close();
                        state = 3;
                    }
                }
            }
            // Once the ring-name box has closed it is replaced by a box with the planet's name;
            // state 1 starts on a later frame, once that box reports opened.
            if (state == 2)
            {
                if (rightMessage.isOpened())
                {
                    state = 1;
                }
                if (rightMessage.isClosed())
                {
                    rightMessage = new MessageBox(planetNames[selectedIndex - 1], GameState.graphics, false);
                    rightMessage.open();
                }
            }
            // Same swap in reverse: the planet-name box is replaced by the current ring's name
            // before state 0 resumes.
            if (state == 3)
            {
                if (rightMessage.isOpened())
                {
                    state = 0;
                }
                if (rightMessage.isClosed())
                {
                    if (GameState.selectedRim == 0)
                    {
                        rightMessage = new MessageBox(GameState.texts.get(22), GameState.graphics, false);
                    }
                    else
                    {
                        rightMessage = new MessageBox(GameState.texts.get(23), GameState.graphics, false);
                    }
                    rightMessage.open();
                }
            }
            // States 2 and 3 are excluded because the right box is closed there only while it is
            // being swapped; otherwise both boxes closed means an exit was chosen.
            if (leftMessage.isClosed() && state != 3 && state != 2)
            {
                if (rightMessage.isClosed())
                {
                    if (tutorialHint.isIdle())
                    {
                        tutorialHint.start();
                    }
                    if (tutorialHint.isDone())
                    {
                        GameState.screenManager.show(GameState.screens[nextScreen]);
                    }
                }
            }
            // Checked again so that if unload has run in the meantime and cleared ready, the
            // nulled actors are not touched. Actors move first, then the camera, so the projection
            // uses this frame's positions and view; the overlay is drawn after the 3D scene so it
            // stays on top.
            if (ready)
            {
                updateActors();
				updateCamera();

				markerPos = projectSelection(planetActors[selectedIndex], markerPos);
				render();
				renderOverlay();
            }

        }
    }

    private void finishSelection()
    {
        // Stores the choice; for planet 3 the track prefix becomes "/data/tracks/3_".
        GameState.selectedPlanet = selectedIndex;
        GameState.trackPrefix = "/data/tracks/" + selectedIndex + "_";
        GameState.trackVariant = selectedIndex;

        if (GameState.screenHeight >= 160)
        {
            leftMessage.close();
        }

        rightMessage.close();
        nextScreen = 4;
    }

    private void render()
    {
        // The screen is cleared to black, then the skybox, the current ring (state 0 only) and all
        // eleven planets are drawn while the render target is bound, each group flushed in turn.
        GameState.graphics.setColor(0);
        GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

        try
        {
            GameState.renderTarget.bind(GameState.graphics);

            skyboxActor.render(camera, GameState.renderTarget, effect);
            GameState.renderTarget.flush();

            if (state == 0)
            {
                if (GameState.selectedRim == 0)
                {
                    innerRimActor.render(camera, GameState.renderTarget, effect);
                }
                else
                {
                    outerRimActor.render(camera, GameState.renderTarget, effect);
                }
                GameState.renderTarget.flush();
            }

            for (int z = 0; z < 11; z++)
            {
                planetActors[z].render(camera, GameState.renderTarget, effect);
            }

            GameState.renderTarget.flush();

            // The tutorial hint is drawn while the 3D target is still bound, after the planets'
            // flush.
            tutorialHint.draw(GameState.graphics);

            GameState.renderTarget.flush();
            GameState.renderTarget.release(GameState.graphics);
        }
        catch (java.lang.Exception exception)
        {
            // Any 3D error skips the rest of the frame; the graphics binding is still released.
            GameState.renderTarget.release(GameState.graphics);
            return;
        }
    }

    private void renderOverlay()
    {
        // The frame shows only during planet choice while the hint is idle. With the box opened,
        // the gap is halved before and after drawing, so 240 draws as 120 and leaves 60, and it
        // quickly closes to 2 pixels from the marker. While the box is not opened it is shifted
        // left by 3 and then halved, growing fourfold per frame: 1 draws as 8 and leaves 4.
        if (state == 1 && tutorialHint.isIdle())
        {
            if (rightMessage.isOpened())
            {
                frameOffset >>= 1;
            }
            else
            {
                frameOffset <<= 3;
            }

            // Each corner is placed outside the marker point by its own size, the gap and 2 more
            // pixels, one corner per quadrant.
            GraphicsUtil.drawImage(frameTopLeft, markerPos[0] - frameTopLeft.getWidth() - frameOffset - 2, markerPos[1] - frameTopLeft.getHeight() - frameOffset - 2, 0x555000);
            GraphicsUtil.drawImage(frameBottomLeft, markerPos[0] - frameBottomLeft.getWidth() - frameOffset - 2, markerPos[1] + frameOffset + 2, 0x555000);
            GraphicsUtil.drawImage(frameTopRight, markerPos[0] + 2 + frameOffset, markerPos[1] - frameTopRight.getHeight() - frameOffset - 2, 0x555000);
            GraphicsUtil.drawImage(frameBottomRight, markerPos[0] + 2 + frameOffset, markerPos[1] + frameOffset + 2, 0x555000);

            frameOffset >>= 1;

        }
        leftMessage.draw();
        rightMessage.draw();
        // The text-39 label is drawn only while confirming and the hint is idle, over a box sized
        // from labelWidth plus 4.
        if (confirming && tutorialHint.isIdle())
        {
            TextStyle.select(1);
            GameState.graphics.setColor(0x880000);
            GraphicsUtil.fillBox(0, -2, ResourceLoader.scale(10), labelWidth + 4, 0xfff666);
            GameState.graphics.setColor(0xffffff);
            GraphicsUtil.drawBox(0, -2, ResourceLoader.scale(10), labelWidth + 4, 0xfff666);
            GraphicsUtil.drawText(GameState.texts.get(39), 0, 0, ResourceLoader.scale(20), labelWidth, TextStyle.current(), 0, false, 0xfff666);
        }

        renderFrame();
    }

    /**
     * The selected planet's position is moved into camera space by the view transform, then
     * divided by its depth and scaled about the screen centre; the vertical scale divides the
     * field of view by the width-to-height ratio.
     */
    private int[] projectSelection(FigureActor actor, int[] result)
    {
		AffineTrans trans = camera.viewTrans;
        Vector3D position = new Vector3D();
        Vector3D pointVector = planetActors[selectedIndex].getPosition(position);
		//transforms into camera space
        Vector3D transformed = PlanetSelectScreen.transform(trans, pointVector, pointVector);
		//projects to screen coordinates
		result[0] = (GameState.screenWidth >> 1) + (int) ((GameState.screenWidth >> 1) / camera.fieldOfView * transformed.x / transformed.z);
		result[1] = (GameState.screenHeight >> 1) + (int) ((GameState.screenHeight >> 1) / (camera.fieldOfView / ((float) GameState.screenWidth / GameState.screenHeight)) * transformed.y / transformed.z);
        return result;
    }

    /**
     * Applies a fixed-point affine matrix whose 3x3 part is scaled by 4096 (so m00 = 4096 maps x =
     * 100 to 100) and adds the translation column unscaled. Products are taken in long so they
     * cannot overflow before the shift, then cut back to int. It may be called with dst equal to
     * src, as projectSelection does, because all three results are computed into locals before dst
     * is written.
     */
    public static final Vector3D transform(AffineTrans trans, Vector3D src, Vector3D dst)
    {
        long nx = (((long)src.x * trans.m00) >> 12) + (((long)src.y * trans.m01) >> 12) + (((long)src.z * trans.m02) >> 12) + trans.m03;
        long ny = (((long)src.x * trans.m10) >> 12) + (((long)src.y * trans.m11) >> 12) + (((long)src.z * trans.m12) >> 12) + trans.m13;
        long nz = (((long)src.x * trans.m20) >> 12) + (((long)src.y * trans.m21) >> 12) + (((long)src.z * trans.m22) >> 12) + trans.m23;

        dst.x = (int) nx;
        dst.y = (int) ny;
        dst.z = (int) nz;

        return dst;
    }

    private void renderFrame()
    {

        // In state 0 the upright image shows only when the current ring can proceed (ring 0, any
        // unlocked flag) or while confirming; the rotated one is hidden while confirming.
        if (softPlayRotated != null && softPlayImage != null)
        {
            if (state == 0)
            {
                if (hasAnyUnlocked() || GameState.selectedRim == 0 || confirming)
                {
                    GraphicsUtil.drawImage(softPlayImage, ResourceLoader.scale(5), 5, 0xAAA000);
                }
            }
            else
            {
                GraphicsUtil.drawImage(softPlayImage, ResourceLoader.scale(5), 5, 0xAAA000);
            }

            if (!confirming)
            {
                GraphicsUtil.drawImage(softPlayRotated, ResourceLoader.scale(5), 5, 0x999000);
            }
        }
    }

    /**
     * Only the first six unlocked flags are checked; if all six are false, the outer ring needs
     * the confirm step.
     */
    private boolean hasAnyUnlocked()
    {
        if (!GameState.unlocked[0] &&
                !GameState.unlocked[1] &&
                !GameState.unlocked[2] &&
                !GameState.unlocked[3] &&
                !GameState.unlocked[4] &&
                !GameState.unlocked[5])
        {
            return false;
        }
        else
        {
            return true;
        }

    }

}

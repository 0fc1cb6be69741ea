package unnamed;

import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Graphics3D;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The game's shared state. */
public final class GameState {
    public static Graphics graphics;
    public static Font font;
    public static int screenWidth;
    public static int screenHeight;
    public static TextTable texts;
    public static SoundPlayer music;
    public static SoundPlayer soundPlayer;
    /** Sound effect ids: 1 the sound menu's sample, 2 the end of a level. */
    public static int[] sfx = {0, 1, 2};
    public static boolean musicEnabled;
    public static Graphics3D renderTarget;
    public static Effect3D overlayBuffer;
    public static Effect3D cameraRig;
    /** 2 the language and sound menu, 3 the planet chooser, 4 the level. */
    public static Screen[] screens;
    public static ScreenManager screenManager;
    /**
     * Also the view distance of every AiRider.
     */
    public static int viewDistance = 6000;
    public static int selectedRim;
    public static int selectedPlanet;
    public static String trackPrefix;
    public static int trackVariant;
    public static boolean levelDone;
    public static boolean[] unlocked = new boolean[6];
    public static int difficulty;
    public static int connectionMode;
    public static boolean skipPlanetChoice;
    public static boolean altLeftLabel;
    public static int currentLanguage = 1;
    public static boolean firstRun = true;

    /** Fills the state for a screen of the given size drawn through g and shows the language menu. */
    public static void setup(Graphics g, int width, int height) {
        graphics = g;
        screenWidth = width;
        screenHeight = height;
        // The one small proportional font shared by menus, labels and the overlay.
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        texts = new TextTable();
        texts.setLanguage(currentLanguage);
        music = new SoundPlayer();
        soundPlayer = new SoundPlayer();
        renderTarget = new Graphics3D();
        overlayBuffer = new Effect3D(null, 0, false, null);
        // Differs from overlayBuffer only in the third argument, which turns semi-transparency on.
        cameraRig = new Effect3D(null, 0, true, null);
        // Indexes 0 and 1 hold no screen; the others match the numbers in the comment on screens.
        screens = new Screen[]{null, null, new LanguageMenuScreen(), new PlanetSelectScreen(), new GameScene()};
        screenManager = new ScreenManager();
        // Runs last, once every field above is set.
        screenManager.show(screens[2]);
    }
}

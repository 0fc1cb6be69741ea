package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Starts the game on MicroEmulator's default phone with no window, and runs its frames. */
final class GameTestSupport implements EmulatorContext {
    static Image screen;
    /**
     * Key bits as ScreenManager.update receives them; several can be or-ed together.
     */
    static final int FIRE = 256, UP = 2, LEFT = 4, RIGHT = 32, DOWN = 64, CONFIRM = 8192, BACK = 16384;
    /**
     * The device parts that MicroEmulator asks for through EmulatorContext; none of them opens a
     * window.
     */
    private final DisplayComponent component = new NoUiDisplayComponent();
    private final InputMethod input = new J2SEInputMethod();
    private final DeviceDisplay display = new J2SEDeviceDisplay(this);
    private final FontManager fonts = new J2SEFontManager();

    static {
        // Runs once per JVM, before any test makes an image or a font.
        J2SEDevice device = new J2SEDevice();
        device.init(new GameTestSupport());
        DeviceFactory.setDevice(device);
        // Resources are read through the current MIDlet's class.
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        // Made after the context is set, so that resource reads have a MIDlet to go through.
        new GameMIDlet();
    }

    /** A new game on a 176x220 screen, as the MIDlet starts it, with the first frame run. */
    static void start() {
        // Resets the state that earlier tests change: first run, sound off and nothing unlocked.
        GameState.firstRun = true;
        GameState.musicEnabled = false;
        GameState.unlocked = new boolean[6];
        // The game draws into this image, so pixels() can read each frame back.
        screen = Image.createImage(176, 220);
        GameState.setup(screen.getGraphics(), 176, 220);
        frames(1);
    }

    /** Runs frames 40 ms apart, as the MIDlet's loop does. */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            try {
                // Screens time their delays by the clock, so frames must really be 40 ms apart.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // 0 means no key is held.
            GameState.screenManager.update(0);
        }
    }

    /** Lets the screens' key delays pass, then runs a frame with keys held. */
    static void press(int keys) {
        // Six empty frames are about 240 ms without keys before the press.
        frames(6);
        GameState.screenManager.update(keys);
    }

    static int[] pixels() {
        int[] pixels = new int[176 * 220];
        // The row stride is the screen width, 176.
        screen.getRGB(pixels, 0, 176, 0, 0, 176, 220);
        return pixels;
    }

    public DisplayComponent getDisplayComponent() {
        return this.component;
    }

    public InputMethod getDeviceInputMethod() {
        return this.input;
    }

    public DeviceDisplay getDeviceDisplay() {
        return this.display;
    }

    public FontManager getDeviceFontManager() {
        return this.fonts;
    }

    public InputStream getResourceAsStream(String name) {
        // Resources come from the test classpath.
        return GameTestSupport.class.getResourceAsStream(name);
    }

    public boolean platformRequest(String url) {
        // No platform request is ever served.
        return false;
    }
}

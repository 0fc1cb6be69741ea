package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The race overlay: its image, the rider's stats and the prompt to go on. */
public final class Overlay {
    /** Text ids of the prompts: go on, and finish the level. */
    private static final int PROMPT_NEXT = 83, PROMPT_LAST = 84;
    public static Image overlayImage;
    /**
     * One clock for both blinks: calling drawStats and drawPrompt in the same frame moves it
     * twice.
     */
    private static long clock;

    public static void load() {
        try {
            overlayImage = ResourceLoader.loadImage("/data/overlay.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unload() {
        overlayImage = null;
    }

    /**
     * Draws the stats at the top left: lap time and best time in seconds, place of riders, lap of
     * laps, checkpoint of checkpoints, with icon before them if given; stat highlight blinks.
     */
    public static void drawStats(float time, float bestTime, int place, int riders, int lap, int laps, int checkpoint, int checkpoints, Image icon, long elapsed, int highlight) {
        clock += elapsed;
        Graphics g = GameState.graphics;
        int x = 2;
        if (icon != null) {
            g.drawImage(icon, x, 2, Graphics.TOP | Graphics.LEFT);
            x += icon.getWidth() + 2;
        }
        // Times are printed as Java prints a float, with at least one decimal.
        String[] stats = {time + " / " + bestTime, place + "/" + riders, lap + "/" + laps, checkpoint + "/" + checkpoints};
        g.setFont(GameState.font);
        for (int i = 0; i < stats.length; i++) {
            // The highlighted stat is yellow 250 ms, white 250 ms; a highlight outside 0-3 blinks
            // nothing.
            g.setColor(i == highlight && clock / 250 % 2 == 0 ? 0xFFF666 : 0xFFFFFF);
            g.drawString(stats[i], x, 2 + i * GameState.font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Draws the blinking prompt above the bottom edge (at the top if asked): last, to finish. */
    public static void drawPrompt(Image icon, boolean top, boolean last, long elapsed) {
        clock += elapsed;
        // The prompt shows 400 ms, then hides 400 ms.
        if (clock / 400 % 2 == 0) {
            // Centred 2 px below the top, or 2 px above the bottom.
            GraphicsUtil.drawText(GameState.texts.get(last ? PROMPT_LAST : PROMPT_NEXT), 0, 2, GameState.font.getHeight(), 0, GameState.font, 0xFFFFFF, false, top ? 0x777000 : 0xBBB000);
        }
        if (icon != null) {
            // The icon sits 2 px in from the top-left or bottom-left corner.
            GraphicsUtil.drawImage(icon, 2, 2, top ? 0x555000 : 0x999000);
        }
    }
}

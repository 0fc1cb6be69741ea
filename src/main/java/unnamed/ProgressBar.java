package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A line of text on a dark strip, centred at (x, y), telling how far the level has come. */
public final class ProgressBar {
    private final Graphics graphics;
    private final Font font;
    public int frame;
    private final int x, y;
    private String text = "";

    public ProgressBar(Graphics graphics, Font font, int frame, int x, int y) {
        this.graphics = graphics;
        this.font = font;
        this.frame = frame;
        this.x = x;
        this.y = y;
    }

    /** Shows text frame. */
    public void show(Object unused) {
        // The argument is not read. The text is fetched again on each call, so it follows the
        // language chosen by then.
        this.text = GameState.texts.get(this.frame);
    }

    public void paint() {
        // Padding of 4 pixels each side and 1 above and below, e.g. text 60 wide on a 12-high font
        // gives a 68x14 strip.
        int w = this.font.stringWidth(this.text) + 8, h = this.font.getHeight() + 2;
        this.graphics.setColor(0x203060);
        this.graphics.fillRect(this.x - w / 2, this.y - h / 2, w, h);
        this.graphics.setColor(0xFFFFFF);
        this.graphics.setFont(this.font);
        // Text is drawn from 1 pixel below the strip's top, centred on x.
        this.graphics.drawString(this.text, this.x, this.y - h / 2 + 1, Graphics.TOP | Graphics.HCENTER);
    }
}

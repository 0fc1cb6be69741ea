package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A box of text in one of two faces: a one-line label that slides in from its side of the screen
 * (open, close, draw), or a dialog that shows text frame beside an image and scrolls (show, paint).
 */
public final class MessageBox {
    /**
     * 25 per draw, so four draw calls take a label fully in or out.
     */
    private static final int SLIDE_STEP = 25;
    private final Graphics graphics;
    private final Font font;
    private String text;
    private boolean left;
    private int padding = 4;
    /** How far the label is in, 0 (out of the screen) to 100; it moves towards 100 while opening. */
    private int slide;
    private boolean opening;
    private int textOffset;

    public Image image;
    public int frame;
    private int x, y, width, height;
    private String[] lines = new String[0];
    private int firstLine;

    public MessageBox(String text, Graphics graphics, boolean left) {
        this.text = text;
        this.graphics = graphics;
        this.font = TextStyle.get(0);
        this.left = left;
    }

    /** A dialog showing text frame, margin in from the screen's sides, top and bottom. */
    public MessageBox(Graphics graphics, Font font, int frame, int margin, int top, int bottom, int screenWidth, int screenHeight) {
        this.graphics = graphics;
        this.font = font;
        this.frame = frame;
        this.x = margin;
        this.y = top;
        this.width = screenWidth - 2 * margin;
        this.height = screenHeight - top - bottom;
    }

    public void open() {
        this.opening = true;
    }

    public void close() {
        this.opening = false;
    }

    public boolean isOpened() {
        // Both isOpened and isClosed are false while the label is sliding.
        return this.opening && this.slide == 100;
    }

    public boolean isClosed() {
        return !this.opening && this.slide == 0;
    }

    /** Changes the label; the new text slides in from the left or the right. */
    public void setText(String text, boolean fromLeft) {
        this.text = text;
        // Half a screen away: on a 240-wide screen the offset starts at 120 and halves each draw,
        // 60, 30, 15, 7, 3, 1, 0.
        this.textOffset = fromLeft ? -GameState.screenWidth >> 1 : GameState.screenWidth >> 1;
    }

    /** A slimmer label for short screens. */
    public void compact() {
        this.padding = 1;
    }

    /** Draws the label and moves its slide on by one step. */
    public void draw() {
        // The slide moves before the early return, so a label with no text still counts its way in
        // and out.
        this.slide = Math.max(0, Math.min(100, this.slide + (this.opening ? SLIDE_STEP : -SLIDE_STEP)));
        // Halved every draw, even while the label is out of the screen.
        this.textOffset /= 2;
        if (this.text == null || this.slide == 0) {
            return;
        }
        int w = this.font.stringWidth(this.text) + 4 * this.padding;
        int h = this.font.getHeight() + 2 * this.padding;
        // Only slide percent of the width is on the screen: width 80 at slide 50 shows 40.
        int shown = w * this.slide / 100;
        // The left label comes in at the top-left; the other at the right, 24 design units above
        // the bottom.
        int bx = this.left ? shown - w : GameState.screenWidth - shown;
        int by = this.left ? this.padding : GameState.screenHeight - h - ResourceLoader.scale(24);
        this.graphics.setColor(0x203060);
        this.graphics.fillRect(bx, by, w, h);
        this.graphics.setColor(0xFFFFFF);
        this.graphics.drawRect(bx, by, w - 1, h - 1);
        // The clip keeps sliding text inside the box; it goes back to the full screen after.
        this.graphics.setClip(bx, by, w, h);
        this.graphics.setFont(this.font);
        this.graphics.drawString(this.text, bx + 2 * this.padding + this.textOffset, by + this.padding, Graphics.TOP | Graphics.LEFT);
        this.graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    public void release() {
        this.text = null;
    }

    /** Shows text frame from its start, broken into lines that fit beside the image. */
    public void show(Object unused) {
        // Leaves 4 px on each side and, with an image, its width plus a 4 px gap.
        int lineWidth = this.width - 8 - (this.image == null ? 0 : this.image.getWidth() + 4);
        Vector wrapped = new Vector();
        String line = "";
        // The added space lets the last word split off like the rest.
        String rest = GameState.texts.get(this.frame) + " ";
        for (int space = rest.indexOf(' '); space >= 0; space = rest.indexOf(' ')) {
            String word = rest.substring(0, space);
            rest = rest.substring(space + 1);
            // A word wider than the line still gets a line of its own; it is not broken.
            if (line.length() > 0 && this.font.stringWidth(line + " " + word) > lineWidth) {
                wrapped.addElement(line);
                line = word;
            } else {
                line = line.length() == 0 ? word : line + " " + word;
            }
        }
        // The last line is always added, so empty text gives one empty line.
        wrapped.addElement(line);
        this.lines = new String[wrapped.size()];
        wrapped.copyInto(this.lines);
        this.firstLine = 0;
    }

    private int visibleLines() {
        // At least one line, even in a box shorter than the font.
        return Math.max(1, (this.height - 8) / this.font.getHeight());
    }

    public void scrollUp() {
        this.firstLine = Math.max(0, this.firstLine - 1);
    }

    public void scrollDown() {
        // Stops once the last line is in view, and stays at 0 when every line fits.
        this.firstLine = Math.max(0, Math.min(this.lines.length - visibleLines(), this.firstLine + 1));
    }

    /** Draws the dialog: the image at its left, the visible lines beside it. */
    public void paint() {
        Graphics g = this.graphics;
        g.setColor(0x203060);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(0xFFFFFF);
        g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        int textX = this.x + 4;
        if (this.image != null) {
            g.drawImage(this.image, textX, this.y + 4, Graphics.TOP | Graphics.LEFT);
            textX += this.image.getWidth() + 4;
        }
        g.setFont(this.font);
        int end = Math.min(this.lines.length, this.firstLine + visibleLines());
        for (int i = this.firstLine; i < end; i++) {
            g.drawString(this.lines[i], textX, this.y + 4 + (i - this.firstLine) * this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
}

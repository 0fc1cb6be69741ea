package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing at a layout code: the top byte holds two 2-bit fields, vertical then horizontal
 * (01 start, 10 end, 11 centre); x and y are offsets inward from that corner.
 */
public final class GraphicsUtil {
    /**
     * Field 2: screen 240, size 40, offset 5 gives 195; field 3 gives (240 - 40) / 2 + 5 = 105; 0
     * or 1 gives the offset.
     */
    private static int place(int offset, int size, int screen, int field) {
        switch (field) {
            case 2:
                return screen - size - offset;
            case 3:
                return (screen - size >> 1) + offset;
            default:
                return offset;
        }
    }

    private static int left(int x, int width, int layout) {
        // Bits 20-21 are horizontal, 22-23 vertical: 0x777000 is centred at the top, 0xBBB000
        // centred at the bottom, 0x555000 top-left, 0x999000 bottom-left.
        return place(x, width, GameState.screenWidth, layout >> 20 & 3);
    }

    private static int top(int y, int height, int layout) {
        return place(y, height, GameState.screenHeight, layout >> 22 & 3);
    }

    public static void drawImage(Image image, int x, int y, int layout) {
        GameState.graphics.drawImage(image, left(x, image.getWidth(), layout), top(y, image.getHeight(), layout), 0);
    }

    /**
     * Height comes before width here and in drawBox.
     */
    public static void fillBox(int x, int y, int height, int width, int layout) {
        GameState.graphics.fillRect(left(x, width, layout), top(y, height, layout), width, height);
    }

    public static void drawBox(int x, int y, int height, int width, int layout) {
        // drawRect covers width + 1 by height + 1 pixels, so the - 1 makes the outline fill the
        // same area as fillBox.
        GameState.graphics.drawRect(left(x, width, layout), top(y, height, layout), width - 1, height - 1);
    }

    /**
     * Draws text centred in a field of height by width (width 0: the text's own) placed at the
     * layout, in colour (0: the current one), with a dark shadow if asked; returns the text's width.
     */
    public static int drawText(String text, int x, int y, int height, int width, Font font, int colour, boolean shadow, int layout) {
        Graphics g = GameState.graphics;
        int textWidth = font.stringWidth(text);
        // With a field width, the text is centred in it: field 100, text 60 moves it 20 right.
        int tx = left(x, width == 0 ? textWidth : width, layout) + (width == 0 ? 0 : width - textWidth >> 1);
        // Centred vertically in the field by the font's height.
        int ty = top(y, height, layout) + (height - font.getHeight() >> 1);
        g.setFont(font);
        if (shadow) {
            // The shadow is black and the colour is put back, so colour 0 draws the text in the
            // colour current before the call.
            int c = g.getColor();
            g.setColor(0);
            g.drawString(text, tx + 1, ty + 1, Graphics.TOP | Graphics.LEFT);
            g.setColor(c);
        }
        // 0 means keep the current colour, so black cannot be asked for here.
        if (colour != 0) {
            g.setColor(colour);
        }
        g.drawString(text, tx, ty, Graphics.TOP | Graphics.LEFT);
        return textWidth;
    }
}

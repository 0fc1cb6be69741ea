/*
 * Holds two small proportional fonts and a selected style index; select sets the index that
 * current then reads, while get reads either font directly.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/** The fonts that text is drawn in: 0 plain, 1 bold. */
public final class TextStyle {
    private static final Font[] FONTS = {
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL),
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL)
    };
    private static int selected;

    /**
     * Not checked here: any style but 0 or 1 makes current throw ArrayIndexOutOfBoundsException.
     */
    public static void select(int style) {
        selected = style;
    }

    public static Font current() {
        return FONTS[selected];
    }

    public static Font get(int style) {
        return FONTS[style];
    }
}

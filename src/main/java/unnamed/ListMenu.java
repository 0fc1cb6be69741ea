/*
 * Draws its items one row apart, centred across the width, as a block centred vertically.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A vertical list of items, centred on the screen. */
public final class ListMenu extends Menu {
    private final int rowHeight;
    private final int width;
    private final int height;

    /** rowHeight is a design size (ResourceLoader.scale). */
    public ListMenu(int rowHeight, int width, int height, Graphics graphics) {
        this.rowHeight = rowHeight;
        this.width = width;
        this.height = height;
    }

    public void draw() {
        // A row is the scaled design height or the font height, whichever is larger. For example,
        // rows of 20 with 5 items on a 208-pixel screen start at y 54.
        int row = Math.max(ResourceLoader.scale(this.rowHeight), GameState.font.getHeight());
        int y = this.height - row * this.items.size() >> 1;
        for (int i = 0; i < this.items.size(); i++) {
            ((MenuItem) this.items.elementAt(i)).draw(this.width >> 1, y + i * row, i == this.highlighted);
        }
    }
}

/*
 * A menu entry with an action. It is labelled by a fixed string or by a text id looked up on each
 * draw, and drawn centred in white, or in yellow between arrows when highlighted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuItem {
    private final String label;
    private final TextTable texts;
    private final int textId;
    private final Graphics graphics;
    public final ItemAction action;

    public MenuItem(String label, Graphics graphics, ItemAction action) {
        this(label, null, 0, graphics, action);
    }

    /** An item whose label is text textId, read when drawn so that it follows the language. */
    public MenuItem(TextTable texts, int textId, Graphics graphics, ItemAction action) {
        this(null, texts, textId, graphics, action);
    }

    private MenuItem(String label, TextTable texts, int textId, Graphics graphics, ItemAction action) {
        this.label = label;
        this.texts = texts;
        this.textId = textId;
        this.graphics = graphics;
        this.action = action;
    }

    public String getLabel() {
        // When a text table is set, the id is looked up in it; otherwise the fixed label is
        // returned.
        return this.texts == null ? this.label : this.texts.get(this.textId);
    }

    public void draw(int centreX, int y, boolean highlighted) {
        this.graphics.setFont(GameState.font);
        this.graphics.setColor(highlighted ? 0xFFF666 : 0xFFFFFF);
        // HCENTER anchors centreX at the string's middle, so the added arrows stay balanced around
        // it.
        this.graphics.drawString(highlighted ? "> " + getLabel() + " <" : getLabel(), centreX, y, Graphics.TOP | Graphics.HCENTER);
    }
}

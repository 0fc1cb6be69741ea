package unnamed;

import java.util.Vector;

/** Menu items with one of them highlighted. */
public abstract class Menu {
    protected final Vector items = new Vector();
    protected int highlighted;

    public void add(MenuItem item) {
        this.items.addElement(item);
    }

    public MenuItem getHighlighted() {
        return (MenuItem) this.items.elementAt(this.highlighted);
    }

    /** Moves the highlight by step, wrapping around. */
    public void move(int step) {
        int count = this.items.size();
        // The second % brings a negative sum back in range: highlighted 0, step -1, 4 items gives
        // 3.
        this.highlighted = ((this.highlighted + step) % count + count) % count;
    }

    public abstract void draw();
}

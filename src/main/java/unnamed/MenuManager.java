package unnamed;

import java.util.Vector;

/** Pages of menus, one shown at a time. */
public final class MenuManager {
    private final Vector pages = new Vector();
    private MenuPage page;

    public void addPage(MenuPage page) {
        this.pages.addElement(page);
    }

    /** Called once the pages are added: opens the first. */
    public void build() {
        // Must follow the addPage calls; until then page is null.
        setPage(0);
    }

    public void setPage(int index) {
        this.page = (MenuPage) this.pages.elementAt(index);
    }

    public void moveUp() {
        this.page.first().move(-1);
    }

    public void moveDown() {
        this.page.first().move(1);
    }

    /** Runs the highlighted item's action if it is enabled. */
    public void select() {
        // Only the page's first menu takes keys and selection; the others are only drawn.
        ItemAction action = this.page.first().getHighlighted().action;
        if (action.isEnabled()) {
            action.perform();
        }
    }

    /** Draws the page. */
    public void refresh() {
        for (int i = 0; i < this.page.menus.size(); i++) {
            ((Menu) this.page.menus.elementAt(i)).draw();
        }
    }
}

package unnamed;

import java.util.Vector;

/** One page of the menu: its menus, the first of which takes the keys. */
public final class MenuPage {
    final Vector menus = new Vector();

    public void addMenu(Menu menu) {
        this.menus.addElement(menu);
    }

    /**
     * A page needs at least one menu for the keys to work.
     */
    Menu first() {
        return (Menu) this.menus.elementAt(0);
    }
}

/*
 * Callbacks for a menu closing, with an all-menus flag, and a submenu opening.
 */
package unnamed;

public interface MenuCallback {
    void onCloseMenu(Event menuBuilder, boolean allMenusAreClosing);

    boolean onOpenSubMenu(Event menuBuilder);
}

/*
 * Passes menu-item expand and collapse events to another listener, after first running each item
 * through the owner's wrapMenuItem, so the listener sees the wrapped item instead of the raw one.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuItemListenerWrapper implements MenuItem.OnActionExpandListener{
    public final MuPDFDoc owner;
    public final MenuItem.OnActionExpandListener listener;

    public MenuItemListenerWrapper(MuPDFDoc owner, MenuItem.OnActionExpandListener listener){
        this.owner= owner;
        this.listener= listener;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem){
        menuItem= owner.wrapMenuItem(menuItem);

        // The listener's return value is passed back unchanged, so the listener decides whether
        // the collapse goes ahead.
        return listener.onMenuItemActionCollapse(menuItem);
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem){
        menuItem= owner.wrapMenuItem(menuItem);

        return listener.onMenuItemActionExpand(menuItem);
    }
}

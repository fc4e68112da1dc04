/*
 * Adapts a click listener so it receives the item as wrapped by MenuWrapper.wrapMenuItem instead
 * of the raw item, and returns the listener's answer unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuItemClickWrapper implements MenuItem.OnMenuItemClickListener {
   public final MenuWrapper helper;
   public final MenuItem.OnMenuItemClickListener listener;

   public MenuItemClickWrapper(MenuWrapper helper, MenuItem.OnMenuItemClickListener listener) {
      this.helper = helper;
      this.listener = listener;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      MenuItem wrapped = this.helper.wrapMenuItem(item);
      return this.listener.onMenuItemClick(wrapped);
   }
}

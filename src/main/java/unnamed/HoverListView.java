/*
 * List view for drop-down menus that reports hover enter and exit on menu items to a
 * MenuHoverListener. It also maps arrow keys to opening a submenu or closing the menu. Hover rows
 * are shifted by any header count before the MenuItemAdapter is read. The last hovered item is
 * kept, so each change sends an exit for the old item before an enter for the new one. Right and
 * left swap roles in right-to-left layouts.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.core.view.ViewCompat;

/**
 * A list view which supports hover on each of its items.
 */
public final class HoverListView extends MenuDropDownListView {

    /**
     * Key that opens the selected item's submenu, while collapseKey closes the menu. In a
     * right-to-left layout expand is DPAD_LEFT, otherwise DPAD_RIGHT.
     */
    public final int expandKey;
    public final int collapseKey;
    /**
     * Item under the pointer at the last hover event, or null. It is compared by reference to
     * detect a change.
     */
    public MenuItemData hoveredItem;
    public MenuHoverListener hoverListener;

    public HoverListView(Context context, boolean hoverEnabled) {
        super(context, hoverEnabled);

        if (ViewCompat.LAYOUT_DIRECTION_RTL == context.getResources().getConfiguration().getLayoutDirection()) {
            expandKey = KeyEvent.KEYCODE_DPAD_LEFT;
            collapseKey = KeyEvent.KEYCODE_DPAD_RIGHT;
        } else {
            expandKey = KeyEvent.KEYCODE_DPAD_RIGHT;
            collapseKey = KeyEvent.KEYCODE_DPAD_LEFT;
        }
    }


    @Override
    public final boolean onHoverEvent(MotionEvent ev) {
        // Without a listener no hovered item is tracked, but the event still reaches the
        // superclass.
        if (hoverListener != null) {
            final MenuItemAdapter adapter;
            int headersCount;

            ListAdapter listAdapter = getAdapter();
            if (listAdapter instanceof HeaderViewListAdapter) {
                final HeaderViewListAdapter adapterWrapper = (HeaderViewListAdapter) listAdapter;
                headersCount = adapterWrapper.getHeadersCount();
                adapter = (MenuItemAdapter) adapterWrapper.getWrappedAdapter();
            } else {
                headersCount = 0;
                adapter = (MenuItemAdapter) listAdapter;
            }

            final MenuItemData hoveredItem;
            // A hover exit, a point outside any row, or a row outside the adapter's range all give
            // no hovered item.
            if (ev.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
                final int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != AdapterView.INVALID_POSITION) {
                    // Example: with 2 headers, row 3 maps to adapter item 1, while row 1 gives -1
                    // and so no item.
                    final int dataPosition = position - headersCount;
                    if (dataPosition >= 0 && dataPosition < adapter.getCount()) {
                        hoveredItem = adapter.getItem(dataPosition);
                    } else {
                        hoveredItem = null;
                    }
                } else {
                    hoveredItem = null;
                }
            } else {
                hoveredItem = null;
            }

            if (this.hoveredItem != hoveredItem) {
                final DropDownMenu menu = adapter.menu;
                if (this.hoveredItem != null) {
                    hoverListener.onItemHoverExit(menu, this.hoveredItem);
                }
                this.hoveredItem = hoveredItem;
                if (hoveredItem != null) {
                    hoverListener.onItemHoverEnter(menu, hoveredItem);
                }
            }
        }

        return super.onHoverEvent(ev);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        final ListMenuItemView selection = (ListMenuItemView) getSelectedView();

        // The expand key is consumed whenever a row is selected. A click is performed only for an
        // enabled item that has a submenu.
        if (selection != null && keyCode == expandKey) {
            if (selection.isEnabled() && selection.getItemData().hasSubMenu()) {
                performItemClick(selection, getSelectedItemPosition(), getSelectedItemId());
            }
            return true;
        }

        if (selection != null && keyCode == collapseKey) {
            // Clears the selection, then closes the whole menu through the adapter, which is first
            // unwrapped from a header wrapper when there is one.
            setSelection(AdapterView.INVALID_POSITION);

            ListAdapter listAdapter = getAdapter();
            final MenuItemAdapter adapter;
            if (listAdapter instanceof HeaderViewListAdapter) {
                adapter = (MenuItemAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
            } else {
                adapter = (MenuItemAdapter) listAdapter;
            }
            adapter.menu.close(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setHoverListener(MenuHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }
}

/*
 * List adapter over a menu's items that hides the currently expanded item. It lists either only
 * the non-action items or all visible ones. findExpandedIndex locates the expanded item among the
 * non-action items, and getCount and getItem both skip it. The index is recomputed at construction
 * and on each notifyDataSetChanged. getView inflates or reuses a ListMenuItemView, sets its group
 * divider and binds the item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final int itemLayout;
    public final Event menu;
    public boolean forceShowIcon;
    /**
     * -1 means no item is hidden; otherwise this is the expanded item's index within
     * nonActionItems.
     */
    public int expandedIndex = -1;

    // When set, only the menu's non-action items are listed
    public final boolean overflowOnly;

    public MenuAdapter(Event menu, LayoutInflater inflater, boolean overflowOnly, int itemLayout) {
        this.overflowOnly = overflowOnly;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayout = itemLayout;
        findExpandedIndex();
    }

    public final void findExpandedIndex() {
        MenuItemImpl menuItemImpl = this.menu.expandedItem;
        if (menuItemImpl != null) {
            // flagActionItems is called before nonActionItems is read, as getCount and getItem
            // also do.
            this.menu.flagActionItems();
            ArrayList arrayList = this.menu.nonActionItems;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                if (((MenuItemImpl) arrayList.get(i)) == menuItemImpl) {
                    this.expandedIndex = i;
                    return;
                }
            }
        }
        this.expandedIndex = -1;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(this.itemLayout, viewGroup, false);
        }
        MenuItemImpl item = getItem(i);
        int i2 = item.groupId;
        int i3 = i - 1;
        // The first item compares its group with itself, so it never gets a divider; later items
        // get one when their group differs from the previous item's. For example, groups 1, 1, 2
        // give a divider only above the third item.
        int i4 = i3 >= 0 ? getItem(i3).groupId : i2;
        ListMenuItemView listMenuItemView = (ListMenuItemView) view;
        listMenuItemView.setGroupDividerEnabled(this.menu.isGroupDividerEnabled() && i2 != i4);
        MenuItemBindable itemView = (MenuItemBindable) view;
        if (this.forceShowIcon) {
            listMenuItemView.setForceShowIcon(true);
        }
        itemView.bind(getItem(i));
        return view;
    }

    @Override
    public final int getCount() {
        ArrayList l;
        if (this.overflowOnly) {
            this.menu.flagActionItems();
            l = this.menu.nonActionItems;
        } else {
            l = this.menu.getVisibleItems();
        }
        // One less than the list size while an item is hidden; for example, 5 items with
        // expandedIndex 2 give a count of 4.
        return this.expandedIndex < 0 ? l.size() : l.size() - 1;
    }

    @Override
    public final MenuItemImpl getItem(int position) {
        ArrayList l;
        if (this.overflowOnly) {
            this.menu.flagActionItems();
            l = this.menu.nonActionItems;
        } else {
            l = this.menu.getVisibleItems();
        }
        int i = this.expandedIndex;
        // The expanded item is hidden from the list, so later positions shift by one
        if (i >= 0 && position >= i) {
            // With expandedIndex 2, positions 0 and 1 map to themselves, and position 2 maps to
            // list index 3.
            position++;
        }
        return (MenuItemImpl) l.get(position);
    }

    @Override
    public final void notifyDataSetChanged() {
        findExpandedIndex();
        super.notifyDataSetChanged();
    }
}

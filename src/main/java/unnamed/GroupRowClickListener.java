package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

/**
 * Group row button of ExpandableOrderAdapter: dims the button, then toggles its group's
 * expansion in the list the adapter fills (as RowClickListener does for ButtonRowAdapter).
 */
public final class GroupRowClickListener extends ClickableRow {
    public final Button button;
    public final ExpandableListView list;
    public final int groupIndex;

    public GroupRowClickListener(ExpandableOrderAdapter adapter, View row, Button button, ExpandableListView list, int groupIndex) {
        super(adapter, row, 0);
        this.button = button;
        this.list = list;
        this.groupIndex = groupIndex;
    }

    @Override
    public final void onRowClick() {
        this.button.getBackground().setAlpha(100);
        if (this.list.isGroupExpanded(this.groupIndex)) {
            this.list.collapseGroup(this.groupIndex);
        } else {
            this.list.expandGroup(this.groupIndex);
        }
    }
}

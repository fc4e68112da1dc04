/*
 * Row click handler for a ButtonRowAdapter that dims the row's button and toggles the matching
 * group in the host's expandable list.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

public final class RowClickListener extends ClickableRow {
    public final Button button;
    public final int groupIndex;
    public final ButtonRowAdapter owner;

    public RowClickListener(ButtonRowAdapter buttonRowAdapter, View view, Button button, int groupIndex) {
        super(buttonRowAdapter, view, 0);
        this.owner = buttonRowAdapter;
        this.button = button;
        this.groupIndex = groupIndex;
    }

    @Override
    public final void onRowClick() {
        // An alpha of 100 out of 255 leaves the button background partly transparent, and nothing
        // here restores it.
        this.button.getBackground().setAlpha(100);
        RowHost rowHost = this.owner.host;
        ExpandableListView expandableListView = rowHost.expandableList;
        int group = this.groupIndex;
        // Expanded groups collapse and collapsed groups expand, so repeated clicks alternate.
        if (expandableListView.isGroupExpanded(group)) {
            rowHost.expandableList.collapseGroup(group);
        } else {
            rowHost.expandableList.expandGroup(group);
        }
    }
}

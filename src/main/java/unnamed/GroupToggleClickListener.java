/*
 * Row click handler that dims a button's background and toggles one group of an expandable list
 * between expanded and collapsed.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

public final class GroupToggleClickListener extends ClickableRow {
  public final Button button;
  public final ExpandableListView listView;
  public final int groupIndex;

  public GroupToggleClickListener(RowContext context, View view, Button button, ExpandableListView listView, int groupIndex) {
    super(context, view, 0);
    this.button = button;
    this.listView = listView;
    this.groupIndex = groupIndex;
  }

  @Override
  public void onRowClick() {
    // Alpha 100 of 255 leaves the background partly transparent; nothing in this class sets it
    // back.
    button.getBackground().setAlpha(100);
    ExpandableListView listView = this.listView;
    int groupIndex = this.groupIndex;
    if (listView.isGroupExpanded(groupIndex)) {
      listView.collapseGroup(groupIndex);

    } else {
      listView.expandGroup(groupIndex);
    }
  }
}

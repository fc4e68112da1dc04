/*
 * Row click action for an OrderGroupAdapter row that expands the group at groupIndex in the
 * ExpandableListView if it is collapsed and collapses it otherwise. Each click also sets the
 * toggle button's background alpha to 100 out of 255.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

public final class ToggleGroupAction extends ClickableRow {
   public final Button toggleButton;
   public final ExpandableListView groupList;
   public final int groupIndex;

   public ToggleGroupAction(OrderGroupAdapter adapter, View view, Button toggleButton, ExpandableListView groupList, int groupIndex) {
      super(adapter, view, 0);
      this.toggleButton = toggleButton;
      this.groupList = groupList;
      this.groupIndex = groupIndex;
   }

   @Override
   public final void onRowClick() {
      // The alpha is set on every click and never restored here, so the button stays dimmed after
      // its first click.
      this.toggleButton.getBackground().setAlpha(100);
      ExpandableListView list = this.groupList;
      int index = this.groupIndex;
      if(list.isGroupExpanded(index)) {
         list.collapseGroup(index);
      } else {
         list.expandGroup(index);
      }

   }
}

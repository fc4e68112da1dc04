package unnamed;

import android.widget.ExpandableListView;

import fr.fendato.android.nd2.Act_DeliveryEndOfDayControl;

public final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
   public final DeliveryListController owner;

   public GroupExpandListener(DeliveryListController owner) {
      this.owner = owner;
   }

   @Override
   public final void onGroupExpand(int groupPosition) {
      DeliveryListController controller = this.owner;
      controller.hasCollapsedGroups = controller.getExpandedGroupCount() != controller.adapter.model.groups.size();
      ((Act_DeliveryEndOfDayControl)DeliveryListController.activity).invalidateOptionsMenu();
   }
}

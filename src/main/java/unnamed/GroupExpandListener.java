package unnamed;

import android.widget.ExpandableListView;

import fr.fendato.android.nd2.Act_DeliveryEndOfDayControl;

public final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
   public final ExpandableOrderFragment owner;

   public GroupExpandListener(ExpandableOrderFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onGroupExpand(int groupPosition) {
      // The packaging groups fragment (TypedBackgroundTask kind 4 sets this listener on its list).
      ExpandableOrderFragment controller = this.owner;
      controller.hasCollapsedGroups = controller.getExpandedGroupCount() != controller.adapter.model.groups.size();
      ((Act_DeliveryEndOfDayControl) ExpandableOrderFragment.hostContext).invalidateOptionsMenu();
   }
}

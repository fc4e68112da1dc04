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
      // The list is fully expanded once every packaging group is open (GroupCollapseListener clears it).
      ExpandableOrderFragment controller = this.owner;
      ExpandableListView list = controller.groupList;
      int open = 0;
      int count = list.getExpandableListAdapter().getGroupCount();
      for (int i = 0; i < count; i++) {
         if (list.isGroupExpanded(i)) {
            open++;
         }
      }
      controller.updateView(open == count);
      ((Act_DeliveryEndOfDayControl) ExpandableOrderFragment.hostContext).invalidateOptionsMenu();
   }
}

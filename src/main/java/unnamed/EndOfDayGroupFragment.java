package unnamed;

/**
 * Page 1 of the end-of-day pager (Act_DeliveryEndOfDayControl): the packaging groups of
 * ExpandableOrderFragment, with the screen's menu action opening or closing every group at once.
 */
public class EndOfDayGroupFragment extends ExpandableOrderFragment {

    public final void setExpanded(boolean expanded) {
        if (this.groupList != null && this.groupList.getExpandableListAdapter() != null) {
            int count = this.groupList.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < count; i++) {
                if (expanded) {
                    this.groupList.expandGroup(i, true);
                } else {
                    this.groupList.collapseGroup(i);
                }
            }
        }
        this.updateView(expanded);
    }
}

package unnamed;

import android.widget.ExpandableListView;

/**
 * A packaging group closed: the packaging list is no longer fully expanded.
 */
public final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    public final ExpandableOrderFragment owner;

    public GroupCollapseListener(ExpandableOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        this.owner.updateView(false);
    }
}

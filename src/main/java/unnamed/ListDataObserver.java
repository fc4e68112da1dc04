/*
 * Data-set observer whose reaction depends on kind. Kind 0 serves a HorizontalListView and any
 * other kind a PagerOwner, and owner is cast to that type on each notification.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.ViewGroup;

import fr.ralrevex.android.fwk.graphique.HorizontalListView;

public final class ListDataObserver extends DataSetObserver {
    public final int kind;
    public final ViewGroup owner;

    public ListDataObserver(ViewGroup viewGroup, int i) {
        this.kind = i;
        this.owner = viewGroup;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        ViewGroup viewGroup = this.owner;
        switch (this.kind) {
            case 0:
                // Kind 0 calls super first, then resets the list, removes every child in layout
                // and requests a new layout.
                super.onChanged();
                int i = HorizontalListView.INVALID_POSITION;
                ((HorizontalListView) viewGroup).reset();
                ((HorizontalListView) viewGroup).removeAllViewsInLayout();
                ((HorizontalListView) viewGroup).requestLayout();
                return;
            default:
                PagerOwner pagerOwner = (PagerOwner) viewGroup;
                pagerOwner.dataSetChanged();
                return;
        }
    }

    @Override // android.database.DataSetObserver
    public void onInvalidated() {
        switch (this.kind) {
            // Only kind 1 forwards invalidation to the pager. Kinds 0 and 2 or higher fall to
            // super, even though kinds 2 or higher still treat onChanged as a pager change.
            case 1:
                ((PagerOwner) this.owner).dataSetChanged();
                return;
            default:
                super.onInvalidated();
                return;
        }
    }
}

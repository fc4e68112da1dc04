/*
 * Close listener that asks its SearchableArrayAdapter to close the search; returning true
 * overrides the SearchView's default close behavior.
 */
package unnamed;

import android.widget.SearchView;

public final class SearchCloseListener2 implements SearchView.OnCloseListener {
    public final SearchableArrayAdapter owner;

    public SearchCloseListener2(SearchableArrayAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final boolean onClose() {
        this.owner.closeSearch();
        return true;
    }
}

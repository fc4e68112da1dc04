package unnamed;

import android.widget.SearchView;

/**
 * Close listener that does nothing when the search view is closed.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {
  // The searchable list it serves (a ListRefreshCallback or a SearchableArrayAdapter).
  public final BaseListAdapter owner;

  public SearchCloseListener(BaseListAdapter owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onClose() {
    // Returning true consumes the close event, so the search view keeps its default collapse from
    // running.
    return true;
  }
}

package unnamed;

import android.widget.SearchView;

/**
 * Close listener that does nothing when the search view is closed.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {
  public final ListRefreshCallback owner;

  public SearchCloseListener(ListRefreshCallback owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onClose() {
    // Returning true consumes the close event, so the search view keeps its default collapse from
    // running.
    return true;
  }
}

/*
 * Tracks a DynamicListView's visible range while it scrolls. Whenever the first or last visible
 * position changes while the view's cell is mobile, the view updates that cell's neighbours and
 * checks for a cell switch. Scroll state changes are copied to the view, and on idle the view
 * either continues its mobile cell scroll or ends pending touch handling.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.ListView;

import fr.ralrevex.android.fwk.graphique.DynamicListView;

public final class DynamicListScrollListener implements AbsListView.OnScrollListener {
    public int firstVisibleItem;
    public final DynamicListView listView;
    public int previousFirstVisibleItem;
    public int previousVisibleItemCount;
    public int visibleItemCount;

    public DynamicListScrollListener(DynamicListView dynamicListView) {
        listView = dynamicListView;
        // -1 means no callback has run yet; the first onScroll adopts its own values, so neither
        // comparison can fire on it.
        previousFirstVisibleItem = -1;
        previousVisibleItemCount = -1;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int previousFirst = previousFirstVisibleItem;
        if (previousFirst == -1) {
            previousFirst = firstVisibleItem;
        }
        previousFirstVisibleItem = previousFirst;
        int previousCount = previousVisibleItemCount;
        if (previousCount == -1) {
            previousCount = visibleItemCount;
        }
        previousVisibleItemCount = previousCount;
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        DynamicListView dynamicListView = listView;
        if (firstVisibleItem != previousFirst && dynamicListView.cellIsMobile && dynamicListView.mobileItemId != ListView.INVALID_POSITION) {
            dynamicListView.updateNeighborViewsForId(dynamicListView.mobileItemId);
            dynamicListView.handleCellSwitch();
        }
        // Compares the position just past the last visible row. Example: first 3 with 5 visible
        // gives 8, against a previous 3 with 4 visible giving 7, so a switch is checked even
        // though the first row did not move. Both checks can fire in one callback.
        if (this.firstVisibleItem + this.visibleItemCount != previousFirstVisibleItem + previousVisibleItemCount && dynamicListView.cellIsMobile && dynamicListView.mobileItemId != ListView.INVALID_POSITION) {
            dynamicListView.updateNeighborViewsForId(dynamicListView.mobileItemId);
            dynamicListView.handleCellSwitch();
        }
        previousFirstVisibleItem = this.firstVisibleItem;
        previousVisibleItemCount = this.visibleItemCount;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        DynamicListView dynamicListView = listView;
        dynamicListView.scrollState = scrollState;
        // Nothing happens while no rows are visible. On idle, a mobile cell that was scrolling
        // goes to handleMobileCellScroll; otherwise a pending wait for the scroll to finish ends
        // touch handling.
        if (visibleItemCount > 0) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (dynamicListView.cellIsMobile && dynamicListView.mobileScrolling) {
                    dynamicListView.handleMobileCellScroll();
                } else if (dynamicListView.waitingForScrollFinish) {
                    dynamicListView.touchEventsEnded();
                }
            }
        }
    }
}

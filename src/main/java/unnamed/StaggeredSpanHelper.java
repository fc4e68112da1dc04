/*
 * Tracks the child views of one span of a StaggeredGridLayoutManager and caches the span's start
 * and end lines. Integer.MIN_VALUE in cachedStart or cachedEnd means the value is not computed
 * yet. getStartLine fills it from q.e of the first view, getEndLine from q.b of the last view, and
 * clearCache empties the views and resets both. The scan methods walk the views in an order set by
 * the manager's v flag.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public final class StaggeredSpanHelper {
    public int cachedEnd;
    public int cachedStart;
    public final StaggeredGridLayoutManager layoutManager;
    public final int spanIndex;
    public int spanCount;
    public final ArrayList views;

    public StaggeredSpanHelper(StaggeredGridLayoutManager staggeredGridLayoutManager, int index) {
        this.layoutManager = staggeredGridLayoutManager;
        this.views = new ArrayList();
        this.cachedStart = Integer.MIN_VALUE;
        this.cachedEnd = Integer.MIN_VALUE;
        this.spanCount = 0;
        this.spanIndex = index;
    }

    public final void computeCachedEnd() {
        // Within this class it is called only from getEndLine, after views has been checked to be
        // non-empty.
        View view = (View) ColumnRegistry.getFromEnd(this.views, 1);
        SpanLayoutParams layoutParams = (SpanLayoutParams) view.getLayoutParams();
        this.cachedEnd = this.layoutManager.q.b(view);
    }

    public final void clearCache() {
        this.views.clear();
        this.cachedStart = Integer.MIN_VALUE;
        this.cachedEnd = Integer.MIN_VALUE;
        this.spanCount = 0;
    }

    public final int getFirstVisiblePosition() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = this.layoutManager;
        if (staggeredGridLayoutManager.v) {
            // With v set, this scan runs from the last view down to index 0, otherwise from index
            // 0 up; getLastVisiblePosition uses the opposite order.
            return findFirstFullyVisiblePosition(this.views.size() - 1, -1);
        }
        return findFirstFullyVisiblePosition(0, this.views.size());
    }

    public final int getLastVisiblePosition() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = this.layoutManager;
        if (staggeredGridLayoutManager.v) {
            return findFirstFullyVisiblePosition(0, this.views.size());
        }
        return findFirstFullyVisiblePosition(this.views.size() - 1, -1);
    }

    public final int findFirstFullyVisiblePosition(int from, int to) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = this.layoutManager;
        int start = staggeredGridLayoutManager.q.k();
        int end = this.layoutManager.q.g();
        // The bound to is excluded, so (size-1, -1) visits every view backwards and (0, size)
        // visits every view forwards. When from equals to, nothing is visited and -1 is returned.
        int step = to > from ? 1 : -1;
        while (from != to) {
            View view = (View) this.views.get(from);
            int childStart = this.layoutManager.q.e(view);
            int childEnd = this.layoutManager.q.b(view);
            boolean startsBeforeEnd = childStart <= end;
            boolean endsAfterStart = childEnd >= start;
            // A view matches when it overlaps the k..g range but is not wholly inside it. With k=0
            // and g=100, a view from 90 to 120 matches, while one from 10 to 50 does not.
            if (startsBeforeEnd && endsAfterStart && (childStart < start || childEnd > end)) {
                return androidx.recyclerview.widget.e.G(view);
            }
            from += step;
        }
        return -1;
    }

    public final int getEndLine(int defaultValue) {
        int end = this.cachedEnd;
        if (end != Integer.MIN_VALUE) {
            return end;
        }
        // An empty span returns the caller's default and leaves the cache unset, so a later call
        // computes it once views exist.
        if (this.views.size() == 0) {
            return defaultValue;
        }
        computeCachedEnd();
        return this.cachedEnd;
    }

    public final View findBoundaryView(int position, int direction) {
        View boundaryView = null;
        // direction -1 walks from the first view forward; any other value walks from the last view
        // backward.
        if (direction == -1) {
            int size = this.views.size();
            for (int index = 0; index < size; index++) {
                View view = (View) this.views.get(index);
                StaggeredGridLayoutManager manager = this.layoutManager;
                // The walk stops at the first view that is not focusable or whose e.G value is
                // past position, in the direction set by v. It returns the last view that passed,
                // or null when the first view already fails.
                if ((manager.v && androidx.recyclerview.widget.e.G(view) <= position) || ((!manager.v && androidx.recyclerview.widget.e.G(view) >= position) || !view.hasFocusable())) {
                    return boundaryView;
                }
                boundaryView = view;
            }
            return boundaryView;
        }
        for (int index = this.views.size() - 1; index >= 0; index--) {
            View view = (View) this.views.get(index);
            StaggeredGridLayoutManager manager = this.layoutManager;
            if ((manager.v && androidx.recyclerview.widget.e.G(view) >= position) || ((!manager.v && androidx.recyclerview.widget.e.G(view) <= position) || !view.hasFocusable())) {
                return boundaryView;
            }
            boundaryView = view;
        }
        return boundaryView;
    }

    public final int getStartLine(int defaultValue) {
        int start = this.cachedStart;
        if (start != Integer.MIN_VALUE) {
            return start;
        }
        if (this.views.size() == 0) {
            return defaultValue;
        }
        View firstView = (View) this.views.get(0);
        SpanLayoutParams layoutParams = (SpanLayoutParams) firstView.getLayoutParams();
        // The first view's q.e value stays cached until clearCache resets it.
        this.cachedStart = this.layoutManager.q.e(firstView);
        return this.cachedStart;
    }
}

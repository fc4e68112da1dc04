/*
 * Orders pager child views for drawing: non-decor views first, then by position.
 */
package unnamed;

import android.view.View;

import java.util.Comparator;

public final class ViewZOrderComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        View first = (View) lhs;
        View second = (View) rhs;
        PagerLayoutParams firstParams = (PagerLayoutParams) first.getLayoutParams();
        PagerLayoutParams secondParams = (PagerLayoutParams) second.getLayoutParams();
        boolean firstElevated = firstParams.decor;
        if (firstElevated != secondParams.decor) {
            // Decor views sort after non-decor views whatever their positions.
            return firstElevated ? 1 : -1;
        }
        // Ascending by position: positions 2 and 5 give −3, so position 2 comes first.
        return firstParams.position - secondParams.position;
    }
}

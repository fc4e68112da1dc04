/*
 * Forwards both change and invalidation notices from the observed data set to the ViewPager's
 * dataSetChanged, so either event triggers the same pager update.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

public final class PagerDataObserver extends DataSetObserver {
    public final ViewPager pager;

    public PagerDataObserver(ViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public final void onChanged() {
        this.pager.dataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        this.pager.dataSetChanged();
    }
}

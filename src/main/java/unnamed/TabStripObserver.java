/*
 * Keeps a PagerTabStrip's titles and title positions in step with its ViewPager. Adapter data
 * changes, and page selections made while the pager is idle, rebuild the text for the current
 * item. Scrolling only moves the titles, and adapter swaps are passed to updateAdapter. The last
 * scroll state is remembered so that onPageSelected can tell whether a scroll is in progress.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

/**
 * 处理数据改变和页面改变通知
 */
public final class TabStripObserver extends DataSetObserver implements
		PageChangeListener2, PageListener {
	public int scrollState;
	public final PagerTabStrip tabStrip;

	public TabStripObserver(PagerTabStrip pagerTabStrip) {
		this.tabStrip = pagerTabStrip;
	}

	/**
	 * PagerAdapter set observer
	 */
	@Override
	public final void onChanged() {
		this.tabStrip.updateText(this.tabStrip.mPager.getCurrentItem(),
				this.tabStrip.mPager.getAdapter());
		float f = this.tabStrip.mLastKnownPositionOffset;
		// !(f >= 0) also catches NaN, so a negative or NaN last offset is treated as 0.
		if (!(f >= 0.0f)) {
			f = 0.0f;
		}
		this.tabStrip.updateTextPositions(f, this.tabStrip.mPager.getCurrentItem(), true);
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
		this.scrollState = i;
	}

	@Override
	public final void onPageScrolled(int i, float f, int i2) {
		// Past halfway, the next page counts as current; for example, position 2 at offset 0.7 is
		// updated as position 3.
		if (f > 0.5f) {
			i++;
		}
		this.tabStrip.updateTextPositions(f, i, false);
	}

	@Override
	public final void onPageSelected(int i) {
		// State 0 is idle; selections that arrive during a drag or settle rely on onPageScrolled
		// for positioning.
		if (this.scrollState == 0) {
			this.tabStrip.updateText(this.tabStrip.mPager.getCurrentItem(),
					this.tabStrip.mPager.getAdapter());
			float f = this.tabStrip.mLastKnownPositionOffset;
			if (!(f >= 0.0f)) {
				f = 0.0f;
			}
			this.tabStrip.updateTextPositions(f, this.tabStrip.mPager.getCurrentItem(), true);
		}
	}

	@Override
	public final void onPageSelected2(ViewPager viewPager,
								PageItem pageItem, PageItem pageItem2) {
		this.tabStrip.updateAdapter(pageItem, pageItem2);
	}
}

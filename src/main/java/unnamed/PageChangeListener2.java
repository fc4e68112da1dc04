package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager's page-change callbacks (scrolled, selected, scroll state), under the name the tab
 * strip classes implement.
 */
public interface PageChangeListener2 extends ViewPager.OnPageChangeListener {
}

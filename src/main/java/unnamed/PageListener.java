/*
 * Callback for a ViewPager page selection that receives both the selected item and the current
 * item.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

public interface PageListener {
    void onPageSelected2(ViewPager viewPager, PageItem selectedItem, PageItem currentItem);
}

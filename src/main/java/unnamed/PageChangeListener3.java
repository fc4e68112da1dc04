/*
 * Forwards a page selection to the owner's selectItem with the suppressed flag. This happens only
 * for events from the owner's own pager; the comparison is by reference.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener3 implements PageListener {
    public final PagerOwner owner;

    public PageChangeListener3(PagerOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(ViewPager pager, PageItem oldItem, PageItem newItem) {
        if(pager == owner.pagerView) {
            this.owner.selectItem(newItem, suppressed);
        }
    }
    public boolean suppressed;

}

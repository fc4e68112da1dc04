/*
 * Keeps a tab layout in step with a pager. It records the last two scroll states and uses them to
 * decide how the tab indicator and selection are updated. The tab layout is held only weakly, so
 * this listener does not keep it alive; every callback does nothing once it has been collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakPageChangeListener implements PageChangeListener2 {

    public final WeakReference<PagerOwner> tabLayoutRef;
    /**
     * The states follow ViewPager's scroll state codes: 0 is idle, 1 is dragging and 2 is
     * settling.
     */
    public int previousState;
    public int currentState;
    
    public WeakPageChangeListener(PagerOwner tabLayout) {
        tabLayoutRef = new WeakReference<>(tabLayout);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // The old state is saved before being overwritten, so the other callbacks can tell
        // settling after a drag from settling after a jump made in code.
        previousState = currentState;
        currentState = state;
        PagerOwner tabLayout = tabLayoutRef.get();
        if(tabLayout != null) {
            tabLayout.scrollState = currentState;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        PagerOwner tabLayout = tabLayoutRef.get();
        if(tabLayout != null) {
            int currentState = this.currentState;
            tabLayout
                .setScrollPosition(
                    position,
                    positionOffset,
                    currentState != 2
                    || previousState == 1,
                    currentState != 2
                    || previousState != 0,
                    false);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        PagerOwner tabLayout = tabLayoutRef.get();
        // The tab is reselected only when the position changes and exists in the tab layout, so an
        // out-of-range page is ignored.
        if(tabLayout != null
           && tabLayout.getSelectedTabPosition() != position
           && position < tabLayout.getTabCount()) {
            int currentState = this.currentState;
            tabLayout
                .selectTab(
                    tabLayout.getTabAt(position),
                    currentState == 0
                    || (currentState == 2
                        && previousState == 0));
        }
    }
}

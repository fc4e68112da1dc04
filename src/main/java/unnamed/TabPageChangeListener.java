/*
 * Keeps a SlidingTabLayout's tab strip in step with page changes. Each callback first moves or
 * highlights the layout's PageIndicator and scrolls the strip. It then forwards the event to the
 * layout's own pageChangeListener, if one is set. The last scroll state is remembered so that
 * onPageSelected does not fight an ongoing scroll.
 */
package unnamed;

import android.view.View;

import fr.fendato.android.objects.SlidingTabLayout;

public final class TabPageChangeListener implements PageChangeListener2 {
    /**
     * The last value passed to onPageScrollStateChanged; onPageSelected reads it.
     */
    public int scrollState;
    public final SlidingTabLayout slidingTabLayout;

    public TabPageChangeListener(SlidingTabLayout slidingTabLayout) {
        this.slidingTabLayout = slidingTabLayout;
    }

    @Override
    public final void onPageScrollStateChanged(int pState) {
        scrollState = pState;
        if (slidingTabLayout.pageChangeListener != null) {
            slidingTabLayout.pageChangeListener.onPageScrollStateChanged(pState);
        }
    }

    @Override
    public final void onPageScrolled(int pPosition, float pPositionOffset, int pPositionOffsetPixels) {
        PageIndicator pageIndicator = slidingTabLayout.pageIndicator;
        // Positions outside the indicator's children, or an empty indicator, are ignored entirely,
        // including the forward to the layout's listener.
        if ((pageIndicator.getChildCount() != 0) && (pPosition >= 0) && (pPosition < pageIndicator.getChildCount())) {
            pageIndicator.selectedIndex = pPosition;
            pageIndicator.positionOffset = pPositionOffset;
            pageIndicator.invalidate();
            View itemAtPosition = pageIndicator.getChildAt(pPosition);
            // The extra scroll is the tab's width times the offset; for example, a 120-pixel tab
            // at offset 0.25 scrolls 30 pixels further.
            slidingTabLayout.scrollToTab(pPosition, (itemAtPosition != null ? (int) (itemAtPosition.getWidth() * pPositionOffset) : 0));
            if (slidingTabLayout.pageChangeListener != null) {
                slidingTabLayout.pageChangeListener.onPageScrolled(pPosition, pPositionOffset, pPositionOffsetPixels);
            }
        }
    }

    @Override
    public final void onPageSelected(int pPosition) {
        PageIndicator pageIndicator = slidingTabLayout.pageIndicator;
        // Only when the remembered state is 0 does selection jump the indicator and strip. In
        // other states onPageScrolled is left to move them.
        if (scrollState == 0) {
            pageIndicator.selectedIndex = pPosition;
            pageIndicator.positionOffset = 0.0F;
            pageIndicator.invalidate();
            slidingTabLayout.scrollToTab(pPosition, 0);
        }
        int i = 0;
        // Marks exactly one child selected, the one at pPosition; a position outside the range
        // clears all of them.
        while (i < pageIndicator.getChildCount()) {
            pageIndicator.getChildAt(i).setSelected(pPosition == i);
            i++;
        }
        if (slidingTabLayout.pageChangeListener != null) {
            slidingTabLayout.pageChangeListener.onPageSelected(pPosition);
        }
    }
}

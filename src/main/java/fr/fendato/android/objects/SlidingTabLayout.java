/*
 * Builds a horizontally scrolling tab bar for a ViewPager. setViewPager clears the old tabs,
 * registers a page-change listener and creates one bold all-caps title per adapter page, marking
 * the pager's current page as selected. scrollToTab scrolls so that a tab sits titleOffset from
 * the left edge, and onAttachedToWindow calls it for the current page. distributeEvenly is read
 * only while the titles are built, so it must be set before setViewPager.
 */
package fr.fendato.android.objects;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import unnamed.PageIndicator;
import unnamed.TabPageChangeListener;
import unnamed.TaggedClickListener;

/**
 * Tab bar over a ViewPager: one title per page in a PageIndicator strip that draws the sliding
 * underline. The pager's events move the strip (TabPageChangeListener) and a click on a title
 * shows its page (TaggedClickListener), while tabsClickable is on.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    public final PageIndicator pageIndicator;
    public final ViewGroup tabStrip;
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public boolean tabsClickable = true;
    public boolean distributeEvenly;
    public final int titleOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the full width when the titles are narrower than
        // the view, which the equal weights of distributeEvenly rely on.
        setFillViewport(true);
        // The selected tab is kept 24 dp from the left edge while scrolling.
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        pageIndicator = new PageIndicator(context);
        // tabStrip and pageIndicator are the same view under two fields.
        tabStrip = pageIndicator;
        addView(pageIndicator, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // The titles are cleared even when the pager is null, which leaves an empty bar.
        pageIndicator.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must already have its adapter, because the title count and the titles are read
        // from it here.
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tabView.setTypeface(Typeface.DEFAULT_BOLD);
            tabView.setAllCaps(true);
            tabView.setPadding(padding, padding, padding, padding);
            if (distributeEvenly) {
                // With zero width and weight 1, every title gets an equal share of the strip's
                // width.
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            tabView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(new TaggedClickListener(this, 6));
            pageIndicator.addView(tabView);
            // Only the title at the pager's current item starts selected.
            tabView.setSelected(i == viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    public void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = pageIndicator.getChildCount();
        // An index outside the built titles does nothing, for example during a page event that
        // arrives before setViewPager has added any titles.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = pageIndicator.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // For tab 0 with no offset the bar scrolls to 0, so the first title stays flush with
            // the edge. For a tab whose left is 300 px at density 2, titleOffset is 48, so
            // scrollTo gets 252.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }
}

/*
 * Tab strip that draws the selected-tab indicator held by its SumUpTabLayout beneath its title
 * children. Horizontal bounds come from the selected title, from scroll offsets or from an
 * animator's interpolation between two titles, and draw sets the vertical bounds from the gravity.
 * Left and right of -1 serve as a hidden marker. indicatorPosition is shared with the tab layout
 * and updated here. In some gravity and mode settings, onMeasure gives all tabs the widest title's
 * width or falls back to gravity 0.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvevo.designlib.circuitui.components.SumUpTabLayout;

public final class TabIndicatorLayout  extends LinearLayout
{
    public final SumUpTabLayout tabLayout;

    public ValueAnimator indicatorAnimator;

    public TabIndicatorLayout(SumUpTabLayout tabLayout, Context context) {
        super(context);
        this.tabLayout = tabLayout;
        // LinearLayout skips drawing by default; the indicator is painted in draw, so drawing must
        // be enabled.
        setWillNotDraw(false);
    }

    public final void updateIndicatorPosition(int index)
    {
        // While the pager scrolls, an indicator that is already drawn stays where it is
        if (tabLayout.viewPagerScrollState != 0
                && (tabLayout.getTabSelectedIndicator().getBounds().left != -1
                || tabLayout.getTabSelectedIndicator().getBounds().right != -1)) {
            return;
        }
        View selectedTitle = getChildAt(index);
        Drawable indicator = tabLayout.tabSelectedIndicator;
        // Only left and right change here; draw sets top and bottom from the gravity.
        RectF bounds = IndicatorInterpolator.tabBounds(selectedTitle, tabLayout);
        indicator.setBounds((int) bounds.left, indicator.getBounds().top, (int) bounds.right,
                indicator.getBounds().bottom);
        tabLayout.indicatorPosition = index;
    }

    public final void setIndicatorHeight(int indicatorHeight)
    {
        // Top 0 and bottom equal to the height make the bounds' height() return this value, which
        // draw reads back.
        Rect rect = tabLayout.tabSelectedIndicator.getBounds();
        tabLayout.tabSelectedIndicator.setBounds(rect.left, 0, rect.right,
                indicatorHeight);
        requestLayout();
    }

    public final void updateIndicatorOffset(final View fromTitleView, View toTitleView, final float positionOffset)
    {
        if (fromTitleView != null && fromTitleView.getWidth() > 0)
        {
            tabLayout.tabIndicatorInterpolator.updateIndicatorForOffset(tabLayout, fromTitleView, toTitleView,
                    positionOffset, tabLayout.tabSelectedIndicator);
        }

        else
        {
            // Left and right of -1 give a width of 0, so draw skips the indicator and
            // updateIndicatorPosition treats it as not yet placed.
            tabLayout.tabSelectedIndicator.setBounds(-1,
                    tabLayout.tabSelectedIndicator.getBounds().top, -1,
                    tabLayout.tabSelectedIndicator.getBounds().bottom);
        }

        postInvalidateOnAnimation();
    }

    public final void animateIndicatorTo(final int newPosition, final int duration, boolean withAnimation)
    {
        if (tabLayout.indicatorPosition == newPosition) return;
        // getChildAt returns null past the last child; with no next title, the indicator jumps to
        // the selected tab instead.
        final View selectedTitle = getChildAt(tabLayout.getSelectedTabPosition());
        final View nextTitle = getChildAt(newPosition);

        if (nextTitle == null)
        {
            updateIndicatorPosition(tabLayout.getSelectedTabPosition());
            return;
        }

        tabLayout.indicatorPosition = newPosition;

        // The listener moves the indicator between the two titles as the animated fraction goes
        // from 0 to 1.
        final ValueAnimator.AnimatorUpdateListener tabAnimationListener = new ViewFadeListener(this, selectedTitle, nextTitle);

        if (withAnimation)
        {
            indicatorAnimator = new ValueAnimator();
            indicatorAnimator.setInterpolator(tabLayout.tabIndicatorTimeInterpolator);

            indicatorAnimator.setDuration(duration);
            indicatorAnimator.setFloatValues(0, 1);
            indicatorAnimator.addUpdateListener(tabAnimationListener);
            indicatorAnimator.start();
            return;
        }

        // onLayout only calls this with false while indicatorAnimator is running, and this swaps
        // the running animator's listener onto the new title pair.
        indicatorAnimator.removeAllUpdateListeners();
        indicatorAnimator.addUpdateListener(tabAnimationListener);
    }

    @Override
    public final void draw(Canvas canvas)
    {
        int indicatorHeight = tabLayout.tabSelectedIndicator.getBounds().height();

        if (indicatorHeight < 0)
        {
            // A negative height falls back to the drawable's intrinsic height.
            indicatorHeight = tabLayout.tabSelectedIndicator.getIntrinsicHeight();
        }

        int indicatorTop=0;
        int indicatorBottom=0;

        // Example: a 48 px strip with a 4 px indicator gives 0 to 4 at top, 44 to 48 at bottom and
        // 22 to 26 at center; stretch fills 0 to 48. Any other gravity leaves top and bottom at 0.
        switch (tabLayout.tabIndicatorGravity)
        {
            case 2 : // top
                indicatorTop = 0;
                indicatorBottom = indicatorHeight;
                break;
            case 0 : // bottom
                indicatorTop = getHeight() - indicatorHeight;
                indicatorBottom = getHeight();
                break;
            case 1 : // center
                indicatorTop = (getHeight() - indicatorHeight) / 2;
                indicatorBottom = (getHeight() + indicatorHeight) / 2;
                break;

            case 3 : // stretch
                indicatorTop = 0;
                indicatorBottom = getHeight();
                break;

            default:
                break;

        }

        // The indicator is drawn before the children, so titles paint over it. A width of 0,
        // including the -1 marker, skips it.
        if (tabLayout.tabSelectedIndicator.getBounds().width() > 0) {
            Rect bounds = tabLayout.tabSelectedIndicator.getBounds();
            tabLayout.tabSelectedIndicator.setBounds(bounds.left, indicatorTop, bounds.right,
                    indicatorBottom);
            tabLayout.tabSelectedIndicator.draw(canvas);
        }

        super.draw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // A running animation gets retargeted to the selected tab without a fresh start; otherwise
        // the indicator snaps to indicatorPosition, which falls back to the selected tab when
        // still -1.
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            animateIndicatorTo(tabLayout.getSelectedTabPosition(),
                    -1, false);
        }
        else {
            if (tabLayout.indicatorPosition == -1) {
                tabLayout.indicatorPosition = tabLayout.getSelectedTabPosition();
            }
            updateIndicatorPosition(tabLayout.indicatorPosition);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only an exact width can be shared out, so any other width mode keeps the first
        // measurement.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            return;
        }

        boolean remeasure = false;
        if (tabLayout.tabGravity == 1
                || tabLayout.mode == 2) {
            final int childCount = getChildCount();

            int largestTabTitleWidth = 0;
            for (int i = 0, z = childCount; i < z; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    largestTabTitleWidth = Math.max(largestTabTitleWidth, child.getMeasuredWidth());
                }
            }

            // With no visible title wider than 0, nothing is resized.
            if (largestTabTitleWidth <= 0) {
                return;
            }

            int indicatorTitleViewEdgeMargin = (int) Utility.convertDpToPx(getContext(), 16);
            // Example: 3 tabs with a widest title of 100 px in a 400 px strip with 32 px margins:
            // 300 fits within 336, so each tab is set to 100 px with weight 0.
            boolean canFitTabsInFirstCheck =
                    largestTabTitleWidth * childCount <= getMeasuredWidth() - 2 * indicatorTitleViewEdgeMargin;

            if (canFitTabsInFirstCheck) {
                for (int i = 0; i < childCount; i++) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                    if (layoutParams.width != largestTabTitleWidth || layoutParams.weight != 0) {
                        layoutParams.width = largestTabTitleWidth;
                        layoutParams.weight = 0;
                        remeasure = true;
                    }
                }
            }
            else {
                // The tabs do not fit side by side, so they fill the width instead
                tabLayout.tabGravity = 0;

                tabLayout.updateTabViews(false);
                remeasure = true;
            }

            if (remeasure) {
                // A second measure is needed because the child layout params changed after the
                // first pass.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}

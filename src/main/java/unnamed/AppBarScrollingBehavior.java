/*
 * Positions and sizes a view that sits under an AppBarLayout dependency inside a
 * CoordinatorLayout. onMeasureChild gives a match- or wrap-height child the available height plus
 * the bar's total scroll range. layoutChild then places it in a rectangle that starts at the
 * dependency's bottom edge, within the parent's padding and the child's margins, and moves it up
 * by getScrollOffset. childRect and outRect are scratch rectangles rewritten on every layout pass,
 * and offsetY keeps the distance from the dependency's bottom to the child's top before that
 * upward shift.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar$ScrollingViewBehavior;

public abstract class AppBarScrollingBehavior extends ViewOffsetBehavior {
    public final Rect childRect = new Rect();
    public int maxOffset;
    public int offsetY = 0;
    public final Rect outRect = new Rect();

    public AppBarScrollingBehavior() {
    }

    /**
     * The argument is ignored and the superclass always receives 0.
     */
    public AppBarScrollingBehavior(int i) {
        super(0);
    }

    /**
     * Only an AppBarLayout can give a nonzero ratio; any other view gets 0. The offset comes from
     * the bar's behavior through c() when it is an AppBarLayout.BaseBehavior, and is 0 otherwise.
     */
    public final int getScrollOffset(View view) {
        float ratio;
        if (this.maxOffset == 0) {
            return 0;
        }
        if (view instanceof AppBarLayout) {
            AppBarLayout appBarLayout = (AppBarLayout) view;
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            int downNestedPreScrollRange = appBarLayout.getDownNestedPreScrollRange();
            CoordinatorBehavior behavior = ((CoordinatorLayoutParams) appBarLayout.getLayoutParams()).behavior;
            int offset = behavior instanceof AppBarLayout.BaseBehavior ? ((AppBarLayout.BaseBehavior) behavior).c() : 0;
            if (downNestedPreScrollRange == 0 || totalScrollRange + offset > downNestedPreScrollRange) {
                int range = totalScrollRange - downNestedPreScrollRange;
                // A zero range gives ratio 0 instead of dividing by zero. Example: total range
                // 200, down range 50, c() returning -75: 200 - 75 = 125 exceeds 50, the range is
                // 150, the ratio is -75 / 150 + 1 = 0.5, and with maxOffset 100 the shift is 50.
                ratio = range == 0 ? 0.0f : ((float) offset / range) + 1.0f;
            } else {
                ratio = 0.0f;
            }
        } else {
            ratio = 0.0f;
        }
        int max = this.maxOffset;
        // The product is truncated to int and passed with the bounds 0 and maxOffset to
        // DrawableUtils2.clamp.
        return DrawableUtils2.clamp((int) (ratio * max), 0, max);
    }

    @Override
    public final void layoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        // The dependency comes from d applied to k(view); without one, the child is laid out by
        // the parent's r and offsetY goes back to 0.
        View dependency = AppBarLayout.ScrollingViewBehavior.d(coordinatorLayout.k(view));
        if (dependency != null) {
            CoordinatorLayoutParams layoutParams = (CoordinatorLayoutParams) view.getLayoutParams();
            int paddingLeft = coordinatorLayout.getPaddingLeft() + layoutParams.leftMargin;
            int bottom = dependency.getBottom() + layoutParams.topMargin;
            int width = (coordinatorLayout.getWidth() - coordinatorLayout.getPaddingRight()) - layoutParams.rightMargin;
            // The bottom edge is the parent height plus the dependency's bottom, less the bottom
            // padding and margin, so the area is as tall as the parent even though it starts under
            // the dependency.
            int height = (coordinatorLayout.getHeight() + dependency.getBottom()) - coordinatorLayout.getPaddingBottom();
            int bottomMargin = layoutParams.bottomMargin;
            Rect rect = this.childRect;
            rect.set(paddingLeft, bottom, width, height - bottomMargin);
            WindowInsetsCompat lastWindowInsets = coordinatorLayout.getLastWindowInsets();
            // When the parent fits system windows but the child does not, the area is narrowed on
            // the left by b() and on the right by c() of the last insets.
            if (lastWindowInsets != null && coordinatorLayout.getFitsSystemWindows() && !view.getFitsSystemWindows()) {
                rect.left += lastWindowInsets.b();
                rect.right -= lastWindowInsets.c();
            }
            int gravity = layoutParams.gravity;
            // A gravity of 0 is replaced by a default so that Gravity.apply always has a
            // placement.
            if (gravity == 0) {
                gravity = 8388659;
            }
            Rect rect2 = this.outRect;
            Gravity.apply(gravity, view.getMeasuredWidth(), view.getMeasuredHeight(), rect, rect2, layoutDirection);
            int scrollOffset = getScrollOffset(dependency);
            view.layout(rect2.left, rect2.top - scrollOffset, rect2.right, rect2.bottom - scrollOffset);
            // This is taken from outRect before the scroll shift, so it covers the top margin and
            // any gravity offset but not getScrollOffset.
            this.offsetY = rect2.top - dependency.getBottom();
            return;
        }
        coordinatorLayout.r(view, layoutDirection);
        this.offsetY = 0;
    }

    @Override
    public final boolean onMeasureChild(CoordinatorLayout coordinatorLayout, View view, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int childHeight = view.getLayoutParams().height;
        // Only heights of -1 and -2 (the platform's match-parent and wrap-content values) that
        // have an app bar dependency are measured here; the method returns false otherwise and
        // leaves measurement to the parent.
        if (childHeight == -1 || childHeight == -2) {
            AppBarLayout dependency = AppBarLayout.ScrollingViewBehavior.d(coordinatorLayout.k(view));
            if (dependency != null) {
                int size = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec size of 0 or less falls back to the parent's current height. A positive
                // size grows by the insets' d() and a() when the dependency fits system windows.
                if (size <= 0) {
                    size = coordinatorLayout.getHeight();
                } else if (dependency.getFitsSystemWindows()) {
                    WindowInsetsCompat lastWindowInsets = coordinatorLayout.getLastWindowInsets();
                    if (lastWindowInsets != null) {
                        size = lastWindowInsets.d() + lastWindowInsets.a() + size;
                    }
                }
                int totalScrollRange = dependency.getTotalScrollRange() + size;
                int measuredHeight = dependency.getMeasuredHeight();
                // For SearchBar$ScrollingViewBehavior the child keeps the full height and is moved
                // up by the bar's measured height; other behaviors clear the translation and
                // subtract that height instead. Example: size 1000, scroll range 200 and bar
                // height 300 give 1200 with translation -300, or 900 with none.
                if (this instanceof SearchBar$ScrollingViewBehavior) {
                    view.setTranslationY(-measuredHeight);
                } else {
                    view.setTranslationY(0.0f);
                    totalScrollRange -= measuredHeight;
                }
                // -1 asks for exactly totalScrollRange; -2 makes it an upper bound.
                coordinatorLayout.s(view, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(totalScrollRange, childHeight == -1 ? 1073741824 : Integer.MIN_VALUE));
                return true;
            }
        }
        return false;
    }
}

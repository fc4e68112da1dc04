/*
 * Maps a side sheet on the parent's left edge onto the DrawableUtils2 hooks for offsets, margins
 * and release tests. Every value is read live from the SideSheetBehavior fields l, m, n, o and k,
 * so results follow the behavior's current state.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetDragCallback extends DrawableUtils2 {

    public final SideSheetBehavior sheet;

    public SideSheetDragCallback(SideSheetBehavior sideSheetBehavior) {
        this.sheet = sideSheetBehavior;
    }

    @Override // unnamed.DrawableUtils2
    public final int getSheetEdge() {
        return 1;
    }

    @Override // unnamed.DrawableUtils2
    public final boolean isSwipeTowardsExpanded(float f) {
        // Positive velocity means moving right, which counts as towards expanded here.
        return f > 0.0f;
    }

    @Override // unnamed.DrawableUtils2
    public final boolean isReleasedPastHalfway(View view) {
        // With l=300, o=16 and n=0, the span is 16-(-316)=332, so a right edge below 166 passes.
        return view.getRight() < (getMaxOffset() - getMinOffset()) / 2;
    }

    @Override // unnamed.DrawableUtils2
    public final boolean isFlingFastEnough(float f, float f2) {
        // Horizontal speed must beat vertical speed and exceed 500. For example, (600, 200) passes
        // while (600, 700) fails.
        return Math.abs(f) > Math.abs(f2) && Math.abs(f) > 500.0f;
    }

    @Override // unnamed.DrawableUtils2
    public final int getOuterMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.leftMargin;
    }

    @Override // unnamed.DrawableUtils2
    public final float getSlideOffset(int i) {
        float s = getMinOffset();
        // Normalises i into the min-to-max range. With min -316 and max 16, i=-150 gives
        // 166/332=0.5.
        return (i - s) / (getMaxOffset() - s);
    }

    @Override // unnamed.DrawableUtils2
    public final boolean shouldHide(View view, float f) {
        // Projects the left edge by velocity times sheet.k. A result more than half a pixel from
        // zero in either direction returns true.
        return Math.abs(f * this.sheet.k + view.getLeft()) > 0.5f;
    }

    @Override // unnamed.DrawableUtils2
    public final void updateOuterMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2) {
        SideSheetBehavior sideSheetBehavior = this.sheet;
        // The margin is written only while i is at or below sheet.m; otherwise it is left
        // unchanged.
        if (i <= sideSheetBehavior.m) {
            marginLayoutParams.leftMargin = i2;
        }
    }

    @Override // unnamed.DrawableUtils2
    public final int getMaxOffset() {
        SideSheetBehavior sideSheetBehavior = this.sheet;
        // Clamped so a negative sum of n and o still yields 0.
        return Math.max(0, sideSheetBehavior.n + sideSheetBehavior.o);
    }

    @Override // unnamed.DrawableUtils2
    public final int getMinOffset() {
        SideSheetBehavior sideSheetBehavior = this.sheet;
        // This lies o beyond getHiddenOffset, so the outer margin is off screen too.
        return (-sideSheetBehavior.l) - sideSheetBehavior.o;
    }

    @Override // unnamed.DrawableUtils2
    public final int getInnerMargin() {
        return this.sheet.o;
    }

    @Override // unnamed.DrawableUtils2
    public final int getHiddenOffset() {
        return -this.sheet.l;
    }

    @Override // unnamed.DrawableUtils2
    public final int getOuterEdge(View view) {
        return view.getRight() + this.sheet.o;
    }

    @Override // unnamed.DrawableUtils2
    public final int getParentEdge(CoordinatorLayout coordinatorLayout) {
        return coordinatorLayout.getLeft();
    }
}

/*
 * Geometry for a side sheet that slides in from the right edge of its parent. x positions run from
 * the expanded offset (fully shown) to parentWidth (fully hidden), which are also the drag bounds.
 * Every value is computed from the widths and margins held by the SideSheetBehavior, so those must
 * be current when these methods run.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetDragCallback2 extends DrawableUtils2 {
    public final SideSheetBehavior sideSheet;

    public SideSheetDragCallback2(SideSheetBehavior sideSheetBehavior) {
        this.sideSheet = sideSheetBehavior;
    }

    @Override
    public final int getSheetEdge() {
        return 0;
    }

    @Override
    public final boolean isSettlingOutwards(float velocity) {
        // Only a negative x velocity, that is leftward movement, counts.
        return velocity < 0.0f;
    }

    @Override
    public final boolean isReleasedNearHiddenEdge(View view) {
        int left = view.getLeft();
        int parentWidth = this.sideSheet.parentWidth;
        // Compares left with the midpoint between the expanded and hidden positions, e.g.
        // parentWidth 1080 and expanded offset 664 give a threshold of 872.
        return left > (parentWidth + getExpandedOffset()) / 2;
    }

    @Override
    public final boolean isSwipeSignificant(float xVelocity, float yVelocity) {
        // Counts only mostly horizontal flings faster than 500, e.g. (600, 200) qualifies but
        // (600, 700) does not.
        return Math.abs(xVelocity) > Math.abs(yVelocity) && Math.abs(xVelocity) > 500.0f;
    }

    @Override
    public final int getSiblingMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.rightMargin;
    }

    @Override
    public final float calculateSlideOffset(int left) {
        float parentWidth = this.sideSheet.parentWidth;
        // Gives 1 at the expanded offset and 0 at parentWidth, e.g. with 1080 and 664 a left of
        // 872 gives 0.5.
        return (parentWidth - left) / (parentWidth - getExpandedOffset());
    }

    @Override
    public final boolean shouldHide(View view, float velocity) {
        // Projects the right edge by hideFriction times velocity and hides when the absolute
        // result exceeds 0.5.
        return Math.abs(((float) view.getRight()) + (this.sideSheet.hideFriction * velocity)) > 0.5f;
    }

    @Override
    public final void updateSiblingMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int sheetLeft, int sheetRight) {
        int parentWidth = this.sideSheet.parentWidth;
        // While the sheet's left edge lies within the parent, the sibling's right margin becomes
        // the visible sheet width, e.g. left 700 in 1080 gives 380; beyond that, the margin is
        // kept.
        if (sheetLeft <= parentWidth) {
            marginLayoutParams.rightMargin = parentWidth - sheetLeft;
        }
    }

    @Override
    public final int getExpandedOffset() {
        SideSheetBehavior sideSheetBehavior = this.sideSheet;
        // Parent width less child width and inner margin, clamped at 0, e.g. 1080 − 400 − 16 =
        // 664.
        return Math.max(0, (sideSheetBehavior.parentWidth - sideSheetBehavior.childWidth) - sideSheetBehavior.innerMargin);
    }

    @Override
    public final int getHiddenOffset() {
        return this.sideSheet.parentWidth;
    }

    @Override
    public final int getMaxViewPosition() {
        return this.sideSheet.parentWidth;
    }

    @Override
    public final int getMinViewPosition() {
        return getExpandedOffset();
    }

    @Override
    public final int getOuterEdge(View view) {
        return view.getLeft() - this.sideSheet.innerMargin;
    }

    @Override
    public final int getParentInnerEdge(CoordinatorLayout coordinatorLayout) {
        return coordinatorLayout.getRight();
    }
}

/*
 * A CoordinatorLayout behavior that lays out its child, then reapplies a top offset through an
 * OffsetHelper, including an offset requested before the first layout.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior extends CoordinatorBehavior {
    public OffsetHelper offsetHelper;
    /**
     * Offset to apply at the next layout; it is cleared once applied.
     */
    public int pendingTopOffset;

    public ViewOffsetBehavior() {
        this.pendingTopOffset = 0;
    }

    public ViewOffsetBehavior(int i) {
        this.pendingTopOffset = 0;
    }

    /**
     * Returns 0 until the first layout has created the helper.
     */
    public final int getTopAndBottomOffset() {
        OffsetHelper helper = this.offsetHelper;
        if (helper != null) {
            return helper.offsetTop;
        }
        return 0;
    }

    /**
     * Subclasses can override this; the default passes the view and int to the layout's r method.
     */
    public void layoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        coordinatorLayout.r(view, i);
    }

    @Override // unnamed.CoordinatorBehavior
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        layoutChild(coordinatorLayout, view, i);
        if (this.offsetHelper == null) {
            this.offsetHelper = new OffsetHelper(view);
        }
        OffsetHelper helper = this.offsetHelper;
        View view2 = helper.view;
        // The new layout position is recorded first, so the offsets applied afterwards are
        // measured from where layout put the view.
        helper.layoutTop = view2.getTop();
        helper.layoutLeft = view2.getLeft();
        this.offsetHelper.updateOffsets();
        int i2 = this.pendingTopOffset;
        // A pending offset of 24 is set as offsetTop, applied if it differs, then reset to 0; a
        // pending value of 0 is never applied.
        if (i2 != 0) {
            OffsetHelper helper2 = this.offsetHelper;
            if (helper2.offsetTop != i2) {
                helper2.offsetTop = i2;
                helper2.updateOffsets();
            }
            this.pendingTopOffset = 0;
        }
        // Returning true tells CoordinatorLayout that this behavior has laid out the child.
        return true;
    }
}

/*
 * One-shot pre-draw hook for an ExpandableBehavior. On the next draw pass it removes itself. If
 * the behavior's current state still equals the state captured at registration, it reapplies the
 * child's expanded flag to the view without animation.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandableBehaviorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final View view;
    public final int expectedState;
    public final ExpandableChild expandableChild;

    public ExpandableBehaviorPreDrawListener(ExpandableBehavior expandableBehavior, View view, int expectedState, ExpandableChild expandableChild) {
        this.behavior = expandableBehavior;
        this.view = view;
        this.expectedState = expectedState;
        this.expandableChild = expandableChild;
    }

    @Override
    public final boolean onPreDraw() {
        View view = this.view;
        // Removing the listener first means the hook runs once per registration, even if the state
        // check fails.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (this.behavior.currentState == this.expectedState) {
            ExpandableChild expandableChild = this.expandableChild;
            // The child is cast to FloatingActionButton to read its expanded flag, so a child of
            // any other type throws ClassCastException.
            this.behavior.onStateChanged((View) expandableChild, view, ((FloatingActionButton) expandableChild).expandableWidgetHelper.expanded, false);
        }
        // Returning false cancels this draw pass, so the frame is drawn again after the state
        // change.
        return false;
    }
}

/*
 * Pre-draw hook that asks the CoordinatorLayout to run onChildViewsChanged(0) before every frame,
 * returning true so drawing always proceeds.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final CoordinatorLayout coordinatorLayout;

    public CoordinatorPreDrawListener(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override
    public boolean onPreDraw() {
        this.coordinatorLayout.onChildViewsChanged(0);
        return true;
    }
}

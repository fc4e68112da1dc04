/*
 * Passes child add and remove events of a CoordinatorLayout on to the listener held in the
 * layout's field B, when B is set. On removal it first calls the layout's q(2) and only then
 * forwards the event.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

  public final class CoordinatorHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final CoordinatorLayout coordinatorLayout;

    public CoordinatorHierarchyListener(CoordinatorLayout coordinatorLayout) {
      this.coordinatorLayout = coordinatorLayout;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
      ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener =
          coordinatorLayout.B;
      if (onHierarchyChangeListener != null) {

        onHierarchyChangeListener.onChildViewAdded(parent, child);
      }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
      // q(2) is called before the null check on B, so it runs on every removal even when no outer
      // listener is set.
      this.coordinatorLayout.q(2);
      ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener =
          this.coordinatorLayout.B;
      if (onHierarchyChangeListener != null) {

        onHierarchyChangeListener.onChildViewRemoved(parent, child);
      }
    }
  }

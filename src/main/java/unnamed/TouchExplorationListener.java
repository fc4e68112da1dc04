/*
 * Listener that, when touch exploration turns on and the behavior's j field equals 1, calls the
 * behavior's b method with the view. Turning touch exploration off does nothing.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final HideViewOnScrollBehavior behavior;
    public final View view;

    public TouchExplorationListener(HideViewOnScrollBehavior behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        if (enabled) {
            HideViewOnScrollBehavior hideViewOnScrollBehavior = this.behavior;
            if (hideViewOnScrollBehavior.j == 1) {
                hideViewOnScrollBehavior.b(this.view);
            }
        }
    }
}

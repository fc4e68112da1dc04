/*
 * On detach from the window, this unregisters the behavior's touch-exploration listener from its
 * accessibility manager and clears the stored listener; attaching does nothing.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

public final class BottomViewAttachListener implements View.OnAttachStateChangeListener {
    public final HideBottomViewOnScrollBehavior behavior;

    public BottomViewAttachListener(HideBottomViewOnScrollBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onViewAttachedToWindow(View v) { }
    
    @Override
    public final void onViewDetachedFromWindow(View unused) {
        HideBottomViewOnScrollBehavior self = behavior;
        TouchExplorationListener buff = self.h;
        // The stored listener is cleared only when a manager exists, so a listener with no manager
        // stays stored.
        if (buff != null) {
            AccessibilityManager manager = self.g;
            if (manager != null) {
                manager.removeTouchExplorationStateChangeListener(buff);
                self.h = null;
            }
        }
    }
}

/*
 * Waits for a swipe-dismiss settle to finish by reposting itself each animation frame while the
 * behavior's AnimationState reports settling, then, only if dismiss is true, hands the view to the
 * behavior's DismissListener when one is set.
 */
package unnamed;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissRunnable implements Runnable {

    public final SwipeDismissBehavior swipeBehavior;
    public final View target;
    public final boolean dismiss;

    public SwipeDismissRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean z) {
        this.swipeBehavior = swipeDismissBehavior;
        this.target = view;
        this.dismiss = z;
    }

    @Override
    public final void run() {
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        AnimationState viewDragHelper = swipeDismissBehavior.a;
        View view = this.target;
        // A missing AnimationState counts as finished.
        if (viewDragHelper != null && viewDragHelper.isSettling()) {
            view.postOnAnimation(this);
        } else if (this.dismiss) {
            DismissListener onDismissListener = swipeDismissBehavior.b;
            if (onDismissListener != null) {
                onDismissListener.onDismiss(view);
            }
        }
    }
}

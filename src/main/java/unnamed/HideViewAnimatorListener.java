/*
 * Listener for the end of a HideViewOnScrollBehavior animation: it clears the behavior's current
 * animator and, when the behavior's state is 1, makes a still-visible view invisible.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class HideViewAnimatorListener extends AnimatorListenerAdapter {
    public final HideViewOnScrollBehavior behavior;
    public final View view;

    public HideViewAnimatorListener(HideViewOnScrollBehavior hideViewOnScrollBehavior, View view) {
        this.behavior = hideViewOnScrollBehavior;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Cleared on every end, before the state check, so the behavior never keeps a reference to
        // a finished animator.
        this.behavior.currentAnimator = null;
        if (this.behavior.currentState != 1) {
            return;
        }
        View view = this.view;
        // 0 is View.VISIBLE and 4 is View.INVISIBLE; INVISIBLE keeps the view's layout space.
        if (view.getVisibility() == 0) {
            view.setVisibility(4);
        }
    }
}

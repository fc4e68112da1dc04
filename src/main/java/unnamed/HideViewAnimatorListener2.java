/*
 * When an animation ends, clears the behavior's k field and, if its j field is 1, makes the
 * still-visible view invisible; otherwise the view is left as it is.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

public final class HideViewAnimatorListener2 extends AnimatorListenerAdapter {

    public final HideBottomViewOnScrollBehavior behavior;
    public final View view;

    public HideViewAnimatorListener2(
            HideBottomViewOnScrollBehavior behavior, View view)
    {
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {

        // k is cleared whether or not the view's visibility changes.
        behavior.k = null;

        // In state 1, a view that is still visible is made invisible
        if (behavior.j == 1 && view.getVisibility() == View.VISIBLE) {

            view.setVisibility(View.INVISIBLE);
        }
    }
}

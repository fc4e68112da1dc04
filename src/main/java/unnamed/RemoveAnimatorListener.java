/*
 * Listener for one item's animation in ListItemAnimator. On cancel or end it restores the view's
 * alpha to 1. On end it also detaches itself, reports the holder finished, removes the holder from
 * the running set and lets the animator finish once nothing is left running.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class RemoveAnimatorListener extends AnimatorListenerAdapter {

    public final ListItemAnimator owner;
    public final androidx.recyclerview.widget.g holder;
    public final View view;
    public final ViewPropertyAnimator animation;

    public RemoveAnimatorListener(ListItemAnimator owner, View view, ViewPropertyAnimator animation, androidx.recyclerview.widget.g holder) {
        this.owner = owner;
        this.holder = holder;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Only alpha is reset here, because Animator.cancel is followed by onAnimationEnd, which
        // does the bookkeeping once.
        view.setAlpha(1.0f);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // A ViewPropertyAnimator is reused for later animations of the same view, so the listener
        // is cleared to stop it firing again for them.
        animation.setListener(null);
        view.setAlpha(1.0f);

        ListItemAnimator itemAnimator = owner;
        itemAnimator.notifyFinished(holder);
        itemAnimator.runningHolders.remove(holder);
        itemAnimator.finishIfIdle();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

}

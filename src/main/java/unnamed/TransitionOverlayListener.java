/*
 * Keeps a view in a parent's overlay while a transition animates, and takes it out when the
 * animation or transition ends. Animator events add or remove the overlay view, and the transition
 * callbacks tear it down when disposed. The attached flag tracks whether a full detach is still
 * owed, so it happens once. A tag on the end view points at the overlay view while it is shown.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class TransitionOverlayListener extends AnimatorListenerAdapter implements Callback4 {
    /**
     * True from construction and after a reverse start; false once detachOverlay has run.
     */
    public boolean attached;
    public final View endView;
    public final View overlayView;
    public final CancellableTransition transition;
    public final ViewGroup overlayParent;

    public TransitionOverlayListener(CancellableTransition cancellableTransition, ViewGroup viewGroup, View view, View view2) {
        super();
        this.transition = cancellableTransition;
        this.attached = true;
        this.overlayParent = viewGroup;
        this.overlayView = view;
        this.endView = view2;
    }

    /**
     * Clears the end view's tag, removes the overlay view and marks the listener detached.
     */
    public final void detachOverlay() {
        this.endView.setTag(2131430018, null);
        this.overlayParent.getOverlay().remove(this.overlayView);
        this.attached = false;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        detachOverlay();
    }

    /**
     * Pausing only hides the overlay view and leaves the flag set, so resume can add it back.
     */
    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationPause(Animator animator) {
        this.overlayParent.getOverlay().remove(this.overlayView);
    }

    /**
     * If the overlay view already has another parent on resume, the transition is cancelled rather
     * than adding the view twice.
     */
    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationResume(Animator animator) {
        View view = this.overlayView;
        if (view.getParent() != null) {
            this.transition.cancel();
        } else {
            this.overlayParent.getOverlay().add(view);
        }
    }

    @Override // unnamed.Callback4
    public final void onAttach(Result3 result3) {
    }

    /**
     * The listener unregisters itself from the transition when detached.
     */
    @Override // unnamed.Callback4
    public final void onDetach(Result3 result3) {
        result3.removeListener(this);
    }

    @Override // unnamed.Callback4
    public final void onDispose(Result3 result3) {
        // Checking the flag keeps disposal from detaching again after the animation already ended.
        if (this.attached) {
            detachOverlay();
        }
    }

    @Override // unnamed.Callback4
    public final void onStart() {
    }

    @Override // unnamed.Callback4
    public final void onStop() {
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator, boolean z) {
        // An end reached while playing in reverse leaves the overlay in place; only a forward end
        // detaches it.
        if (z) {
            return;
        }
        detachOverlay();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator, boolean z) {
        // Only a reverse start puts the overlay back, restoring the tag and the attached flag.
        if (z) {
            ViewGroup viewGroup = this.overlayParent;
            View view = this.overlayView;
            this.endView.setTag(2131430018, view);
            viewGroup.getOverlay().add(view);
            this.attached = true;
        }
    }
}

/*
 * Drives a ProgressDrawable from a ValueAnimator: each frame's animated float first updates the
 * ring's color, is then applied as progress, and the drawable is invalidated.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressRing state;
    public final ProgressDrawable view;

    public AnimationUpdateListener(ProgressDrawable progressDrawable, ProgressRing progressRing) {
        this.view = progressDrawable;
        this.state = progressRing;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        ProgressRing ring = this.state;
        ProgressDrawable.updateColor(floatValue, ring);
        ProgressDrawable progressDrawable = this.view;
        // The same animated value feeds both the color update and the progress, so the two stay in
        // step on every frame.
        progressDrawable.applyProgress(floatValue, ring, false);
        // invalidateSelf makes the drawable redraw with the new values on this frame.
        progressDrawable.invalidateSelf();
    }
}

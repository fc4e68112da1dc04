/*
 * Animator listener that passes each frame's animated value, cast to Float, to layout.P0.m.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextInputLayout layout;

    public TextInputAnimatorListener(TextInputLayout layout) {
        this.layout = layout;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        // A non-Float animated value throws ClassCastException, so the animator must produce
        // floats.
        layout.P0.m((Float)animation.getAnimatedValue());
    }
}

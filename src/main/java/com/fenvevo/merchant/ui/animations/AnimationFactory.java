package com.fenvevo.merchant.ui.animations;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

/**
 * Card-flip transitions between the children of a ViewAnimator: the shown child folds away to its
 * edge-on middle and the next one unfolds from it.
 */
public final class AnimationFactory {
    private static final long HALF_FLIP_MS = 250;

    public enum FlipDirection {
        LEFT_RIGHT,
        RIGHT_LEFT
    }

    private AnimationFactory() {
    }

    /**
     * Flips the animator to its next child (LEFT_RIGHT) or its previous one (RIGHT_LEFT), wrapping
     * round at the ends.
     */
    public static void flipTransition(ViewAnimator viewAnimator, FlipDirection direction) {
        Animation out = new ScaleAnimation(1f, 0f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        out.setDuration(HALF_FLIP_MS);
        out.setInterpolator(new AccelerateInterpolator());

        Animation in = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        in.setDuration(HALF_FLIP_MS);
        in.setStartOffset(HALF_FLIP_MS);
        in.setInterpolator(new DecelerateInterpolator());

        viewAnimator.setOutAnimation(out);
        viewAnimator.setInAnimation(in);
        if (direction == FlipDirection.LEFT_RIGHT) {
            viewAnimator.showNext();
        } else {
            viewAnimator.showPrevious();
        }
    }
}

/*
 * Copies each frame's animated value, cast to float, onto the holder's fadeView alpha, so a
 * ValueAnimator using this listener fades that view.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final DismissibleHolder holder;

    public AlphaUpdateListener(final DismissibleHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        this.holder.fadeView.setAlpha((float)valueAnimator.getAnimatedValue());
    }
}

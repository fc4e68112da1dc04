/*
 * Forwards each animated integer value to one of two targets, chosen by kind: kind 0 moves a
 * dismissible holder's view vertically, and any other kind scrolls a pager owner horizontally.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimatorUpdateHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0:
                // The animator must produce Integer values, or this cast throws
                // ClassCastException.
                int y = (Integer) animation.getAnimatedValue();
                DismissibleHolder dismissibleHolder = (DismissibleHolder) this.target;
                dismissibleHolder.view.setTranslationY(y);
                return;

            default:
                ((PagerOwner) this.target).scrollTo((Integer) animation.getAnimatedValue(), 0);
                return;
        }
    }
}

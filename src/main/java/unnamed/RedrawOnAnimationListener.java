/*
 * Animator listener that invalidates the list view on every animation frame, so it redraws with
 * the current animated state. The animator's value itself is not read here.
 */
package unnamed;

import android.animation.ValueAnimator;

import fr.ralrevex.android.fwk.graphique.DynamicListView;

public final class RedrawOnAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final DynamicListView view;

    public RedrawOnAnimationListener(DynamicListView dynamicListView) {
        this.view = dynamicListView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.view.invalidate();
    }
}

/*
 * AnimatorUpdateListener that passes the two views given at construction, together with each
 * frame's animated fraction, to the ViewFader's applyFade, so the fade follows the animator's
 * progress.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewFadeListener implements ValueAnimator.AnimatorUpdateListener {

    public final ViewFader fader;
    public final View startView;
    public final View endView;

    public ViewFadeListener(ViewFader fader,View view1,View view2)
    {
        this.fader=fader;
        startView=view1;
        endView=view2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        fader.applyFade(startView,endView,valueAnimator.getAnimatedFraction());
    }
}

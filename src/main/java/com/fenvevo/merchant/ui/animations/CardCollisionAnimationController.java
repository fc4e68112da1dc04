/*
 * Loops a two-card animation under a white wash: the screen fades to white, both cards appear
 * tilted at fixed offsets, the white clears, and the cards then fly off the top in opposite
 * directions. Every step is an animator with its own start delay inside one AnimatorSet that plays
 * them together and restarts itself when it ends. stopAnimation removes that listener before
 * cancelling, because cancel also reports the end and would otherwise restart the loop; the
 * options list is ignored.
 */
package com.fenvevo.merchant.ui.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.util.CheckoutAnimUtils;
import com.fenvevo.merchant.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CardCollisionAnimationController extends CheckoutAnimationController {
    /**
     * Holds one whole cycle and is reused for each repeat and for stopping.
     */
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    public CardCollisionAnimationController(Context context, ViewGroup viewGroup, View baseView) {
        super(context, viewGroup, baseView);
    }

    @Override
    public void startAnimation(List<String> options) {
        animate();
    }

    @Override
    public void stopAnimation() {
        mAnimatorSet.removeAllListeners();
        mAnimatorSet.cancel();
    }

    private void animate() {
        final ImageView card1 = addImageView(R.drawable.vector_card_nfc_red, 0.55f);
        card1.bringToFront();
        card1.setTranslationX(ViewUtils.getPercentOfWidth(mViewGroup, 0.23f));
        card1.setTranslationY(ViewUtils.getPercentOfHeight(mViewGroup, 0.35f));
        // Both cards stay invisible until their fade-in steps at 1000 ms.
        card1.setAlpha(0f);
        card1.setRotation(-25);

        final ImageView card2 = addImageView(R.drawable.vector_card_nfc_red, 0.55f);
        card2.bringToFront();
        card2.setTranslationX(ViewUtils.getPercentOfWidth(mViewGroup, 0.25f));
        card2.setTranslationY(ViewUtils.getPercentOfHeight(mViewGroup, 0.24f));
        card2.setAlpha(0f);
        card2.setRotation(-25);

        ArrayList<Animator> animators = new ArrayList<>();

        // The overlay is added after both cards and brought to front, so it covers them; it fades
        // in over 0 to 600 ms.
        addFadeToWhiteView();
        addFadeToWhiteAnim(animators, 0);

        // One-millisecond durations make these instant switches at 1000 ms, while the screen is
        // fully white.
        ObjectAnimator fadeIn1 = CheckoutAnimUtils.fadeIn(card1).setDuration(1);
        fadeIn1.setStartDelay(1000);
        animators.add(fadeIn1);
        ObjectAnimator fadeIn2 = CheckoutAnimUtils.fadeIn(card2).setDuration(1);
        fadeIn2.setStartDelay(1000);
        animators.add(fadeIn2);

        // Puts card1 back in its start pose at 1200 ms; on repeats this moves it back from where
        // end2 left it, still hidden because the white only clears from 1500 ms.
        AnimatorSet start1 = new AnimatorSet();
        start1.playTogether(
                ObjectAnimator.ofFloat(card1, View.TRANSLATION_X, ViewUtils.getPercentOfWidth(mViewGroup, 0.23f)),
                ObjectAnimator.ofFloat(card1, View.TRANSLATION_Y, ViewUtils.getPercentOfWidth(mViewGroup, 0.35f)),
                ObjectAnimator.ofFloat(card1, View.ROTATION, -25)
        );
        start1.setDuration( 1);
        start1.setStartDelay(1200);
        animators.add(start1);

        AnimatorSet start2 = new AnimatorSet();
        start2.playTogether(
                ObjectAnimator.ofFloat(card2, View.TRANSLATION_X, ViewUtils.getPercentOfWidth(mViewGroup, 0.25f)),
                ObjectAnimator.ofFloat(card2, View.TRANSLATION_Y, ViewUtils.getPercentOfWidth(mViewGroup, 0.24f)),
                ObjectAnimator.ofFloat(card2, View.ROTATION, -25)
        );
        start2.setDuration( 1);
        start2.setStartDelay(1000);
        animators.add(start2);

        // White clears from 1500 to 2300 ms, showing both cards in their start pose.
        addFadeFromWhiteAnim(animators, 1500);

        AnimatorSet end1 = new AnimatorSet();
        end1.playTogether(
                ObjectAnimator.ofFloat(card2, View.TRANSLATION_X, ViewUtils.getPercentOfWidth(mViewGroup, 0.8f)),
                ObjectAnimator.ofFloat(card2, View.TRANSLATION_Y, ViewUtils.getPercentOfWidth(mViewGroup, -1.2f)),
                ObjectAnimator.ofFloat(card2, View.ROTATION, 45)
        );
        end1.setDuration( 1000);
        // card2 leaves first, from 2500 to 3500 ms, up and to the right while turning to 45
        // degrees, speeding up as it goes.
        end1.setStartDelay(2500);
        end1.setInterpolator(new AccelerateInterpolator());
        animators.add(end1);

        AnimatorSet end2 = new AnimatorSet();
        end2.playTogether(
                ObjectAnimator.ofFloat(card1, View.TRANSLATION_X, ViewUtils.getPercentOfWidth(mViewGroup, -0.8f)),
                ObjectAnimator.ofFloat(card1, View.TRANSLATION_Y, ViewUtils.getPercentOfWidth(mViewGroup, -1.2f)),
                ObjectAnimator.ofFloat(card1, View.ROTATION, -90)
        );
        end2.setDuration( 1000);
        // card1 follows from 3000 to 4000 ms, up and to the left while turning to -90 degrees;
        // this is the last step of a cycle.
        end2.setStartDelay(3000);
        end2.setInterpolator(new AccelerateInterpolator());
        animators.add(end2);

        mAnimatorSet.playTogether(animators);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarts at once; the next cycle's white wash hides the cards while they are
                // reset.
                mAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mAnimatorSet.start();
    }
}

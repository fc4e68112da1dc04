/*
 * Loops an animation that shows the vector_phone image in two poses, swapping it with the base
 * view behind a white wash each time. Every step is a timed animator inside one AnimatorSet that
 * restarts itself after a 500 ms pause. stopAnimation removes that listener before cancelling so
 * that the cancel does not restart it; the options list is ignored.
 */
package com.fenvevo.merchant.ui.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.util.CheckoutAnimUtils;
import com.fenvevo.merchant.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DoubleTapAnimationController extends CheckoutAnimationController {
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    public DoubleTapAnimationController(Context context, ViewGroup viewGroup, View baseImageView) {
        super(context, viewGroup, baseImageView);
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
        final ImageView touch1 = addImageView(R.drawable.vector_phone, 0.9f);
        touch1.setTranslationX(ViewUtils.getPercentOfWidth(mViewGroup, 0.05f));
        touch1.setTranslationY(ViewUtils.getPercentOfHeight(mViewGroup, 0.05f));
        // Invisible until the instant fade-in at 1000 ms, when the white overlay fully covers the
        // screen.
        touch1.setAlpha(0.0f);

        ArrayList<Animator> animators = new ArrayList<>();

        addFadeToWhiteView();
        addFadeToWhiteAnim(animators, 0);

        ObjectAnimator fadeIn1 = CheckoutAnimUtils.fadeIn(touch1).setDuration(1);
        fadeIn1.setStartDelay(1000);
        animators.add(fadeIn1);

        // At 1000 ms the phone is set to normal size with no rotation, which also undoes the
        // second pose on repeats.
        final AnimatorSet start1 = new AnimatorSet();
        start1.playTogether(
                ObjectAnimator.ofFloat(touch1, View.SCALE_X, 1f),
                ObjectAnimator.ofFloat(touch1, View.SCALE_Y, 1f),
                ObjectAnimator.ofFloat(touch1, View.ROTATION, 0)
        );
        start1.setDuration(1);
        start1.setStartDelay(1000);
        animators.add(start1);

        // The base view's fadeOut step runs at the same instant the phone appears, with both
        // hidden behind the white.
        ObjectAnimator fadeOutBase = CheckoutAnimUtils.fadeOut(mBaseImageView).setDuration(1);
        fadeOutBase.setStartDelay(1000);
        animators.add(fadeOutBase);



        addFadeFromWhiteAnim(animators, 1500);
        // White clears from 1500 to 2300 ms, then covers again from 3000 to 3600 ms for the second
        // swap.
        addFadeToWhiteAnim(animators, 3000);


        AnimatorSet start2 = new AnimatorSet();
        start2.playTogether(
                ObjectAnimator.ofFloat(touch1, View.SCALE_X, 1.2f),
                ObjectAnimator.ofFloat(touch1, View.SCALE_Y, 1.2f),
                ObjectAnimator.ofFloat(touch1, View.ROTATION, -30)
        );
        start2.setDuration(1);
        start2.setStartDelay(4000);
        // At 4000 ms the phone is enlarged to 1.2 and tilted -30 degrees as the base view returns,
        // while the white clears until 4800 ms.
        animators.add(start2);

        ObjectAnimator fadeInBase = CheckoutAnimUtils.fadeIn(mBaseImageView).setDuration(1);
        fadeInBase.setStartDelay(4000);
        animators.add(fadeInBase);

        addFadeFromWhiteAnim(animators, 4000);

        AnimatorSet end = new AnimatorSet();
        // Adding the set before configuring it works because the list holds this same object, set
        // up before playTogether reads the list.
        animators.add(end);
        end.setDuration(400);
        end.setStartDelay(5000);
        end.setInterpolator(new AccelerateDecelerateInterpolator());
        // From 5000 to 5400 ms the phone shrinks back to normal size, ending the cycle.
        end.playTogether(
                ObjectAnimator.ofFloat(touch1, View.SCALE_X, 1.2f, 1),
                ObjectAnimator.ofFloat(touch1, View.SCALE_Y, 1.2f, 1)
        );
        mAnimatorSet.playTogether(animators);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The delay stays on the set, so every cycle after the first starts 500 ms after
                // the previous one ends.
                mAnimatorSet.setStartDelay(500);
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

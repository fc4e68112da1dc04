/*
 * Shows a processing indicator: a row of four LEDs that fade in, then pulse one after another in
 * an endless wave. The option chooses only the LED colour, grey for dip or swipe and blue for tap.
 * mAnimatorSet plays a single fade-in together with mLoopSet, and mLoopSet starts itself again
 * each time it ends. stopAnimation removes listeners and cancels the loop first, then the outer
 * set.
 */
package com.fenvevo.merchant.ui.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.util.CheckoutAnimUtils;
import com.fenvevo.merchant.util.ViewUtils;

import java.util.List;

/**
 * Implementation for ProcessingAnimation.
 */
public class ProcessingAnimationController extends CheckoutAnimationController {

    private final AnimatorSet mAnimatorSet;
    /**
     * Holds the staggered pulse of all four LEDs and is restarted by its own end listener.
     */
    private final AnimatorSet mLoopSet;

    public ProcessingAnimationController(Context context, ViewGroup viewGroup, View baseImageView) {
        super(context, viewGroup, baseImageView);
        mAnimatorSet = new AnimatorSet();
        mLoopSet = new AnimatorSet();
    }

    @Override
    public void startAnimation(List<String> options) {
        // Only the first option is read; an empty list throws here.
        animate(options.get(0));
    }

    @Override
    public void stopAnimation() {
        // The loop is cancelled before the outer set and with no listeners, so its end callback
        // cannot start it again.
        mLoopSet.removeAllListeners();
        mLoopSet.cancel();

        mAnimatorSet.removeAllListeners();
        mAnimatorSet.cancel();
    }

    private void animate(String option) {

        int ledRes;

        switch (option) {
            case "dip":
            case "swipe":
                ledRes = R.drawable.vector_circle_grey;
                break;
            case "tap":
                ledRes = R.drawable.vector_circle_blue;
                break;
            default:
                // Any option other than dip, swipe or tap throws before any LED is added.
                throw new IllegalStateException("Unknown option" + option);
        }

        // LEDs are 0.095 of the width apart on one row at 82% of the height.
        ImageView imageView1 = addLed(ledRes, 0.344f, 0.820F);
        ImageView imageView2 = addLed(ledRes, 0.439f, 0.820F);
        ImageView imageView3 = addLed(ledRes, 0.53400004f, 0.820F);
        ImageView imageView4 = addLed(ledRes, 0.629f, 0.820F);

        AnimatorSet introAnim = new AnimatorSet();
        introAnim.playTogether(CheckoutAnimUtils
                        .fadeIn(imageView1).setDuration(400),
                CheckoutAnimUtils.fadeIn(imageView2).setDuration(400),
                CheckoutAnimUtils
                        .fadeIn(imageView3).setDuration(400),
                CheckoutAnimUtils
                        .fadeIn(imageView4)
                        .setDuration(400));
        // Delays of 0, 100, 200 and 300 ms make the pulse travel left to right; one pass lasts 700
        // ms, the last LED's delay plus 400.
        mLoopSet.playTogether(bump(imageView1, 0),
                bump(imageView2, 100),
                bump(imageView3, 200),
                bump(imageView4, 300));

        mLoopSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLoopSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        mAnimatorSet.playTogether(introAnim, mLoopSet);
        mAnimatorSet.start();
    }

    private ImageView addLed(int resId, float percentX, float percentY) {
        // Add led
        ImageView ledImageView = new AppCompatImageView(mContext);
        mViewGroup.addView(ledImageView);
        ledImageView.setImageResource(resId);
        ViewUtils.resizeImageView(ledImageView, 0.025f);
        ledImageView.setTranslationX(ViewUtils.getPercentOfWidth(mViewGroup, percentX));
        ledImageView.setTranslationY(ViewUtils.getPercentOfHeight(mViewGroup, percentY));

        return ledImageView;
    }

    /**
     * Grows the view to 140% over 200 ms, then shrinks it back over the next 200 ms. bumpBack's
     * delay is startDelay plus 200 so it begins as the grow ends: with delay 100 the view grows
     * from 100 to 300 ms and shrinks from 300 to 500 ms.
     */
    private AnimatorSet bump(View view, int startDelay) {
        AnimatorSet bump = new AnimatorSet();
        bump.setDuration(200);
        bump.setStartDelay(startDelay);
        bump.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.4f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.4f);

        bump.playTogether(scaleX, scaleY);

        AnimatorSet bumpBack = new AnimatorSet();
        bumpBack.setDuration(200);
        bumpBack.setStartDelay(startDelay + 200);
        bumpBack.setInterpolator(new AccelerateDecelerateInterpolator());

        scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.4f, 1f);
        scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.4f, 1f);

        bumpBack.playTogether(scaleX, scaleY);

        AnimatorSet bumpSet = new AnimatorSet();
        bumpSet.playTogether(bump, bumpBack);

        return bumpSet;
    }
}

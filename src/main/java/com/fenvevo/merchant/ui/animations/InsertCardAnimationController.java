/*
 * Runs an endless rotation of card-entry demonstrations (tap, dip or swipe) over a base image
 * inside the parent view group. startAnimation plays the first option; each time that option's
 * AnimatorSet ends, its listener removes the views and builds the next option in list order. Each
 * option builds fresh image views and animators into a new mAnimatorSet, so stopAnimation always
 * acts on whichever option is currently playing.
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
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.util.CheckoutAnimUtils;
import com.fenvevo.merchant.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for insert card animations (swipe, dip and tap).
 */
public class InsertCardAnimationController extends CheckoutAnimationController {

    /**
     * Card width as a fraction passed to addImageView, shared by swipe and dip; tap passes its own
     * larger value.
     */
    static final float CARD_SIZE_PERCENT = 0.55f;

    /**
     * Replaced on every animate call, so it only ever holds the current option's set; stays null
     * until startAnimation has run.
     */
    private AnimatorSet mAnimatorSet;

    public InsertCardAnimationController(Context context, ViewGroup viewGroup, View baseImageView) {
        super(context, viewGroup, baseImageView);
    }

    @Override
    public void startAnimation(final List<String> options) {
        // Cycles through the given options, one animation after the other
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            public int index;

            @Override
            public void onAnimationEnd(Animator animator) {
                // Wraps around the list: with three options the index runs 0, 1, 2, 0, and with
                // one option it stays 0 and replays the same animation.
                index = (index + 1) % options.size();
                removeViews();
                animate(options.get(index), this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        };
        // An empty options list throws here, before any view is added.
        animate(options.get(0), animatorListener);
    }

    /**
     * Any string other than tap, dip or swipe throws before anything is shown, but the new set and
     * its listener are already in place.
     */
    public void animate(String option, Animator.AnimatorListener animatorListener) {
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.addListener(animatorListener);

        switch (option) {
            case "tap":
                animateAirTap();
                break;
            case "dip":
                animateAirDip();
                break;
            case "swipe":
                animateSwipe();
                break;
            default:
                throw new IllegalStateException("Option not implemented " + option);
        }
    }

    @Override
    public void stopAnimation() {
        // Listeners are removed first because cancel also fires onAnimationEnd, which would
        // otherwise remove the views and start the next option.
        mAnimatorSet.removeAllListeners();
        mAnimatorSet.cancel();
    }

    /**
     * Total length is 2400 ms: the card fades in over 0 to 700 ms and shrinks to 80% between 400
     * and 800 ms, four LEDs light between 700 and 1350 ms, the LEDs fade out at 1800 to 2000 ms
     * and the card at 2000 to 2400 ms.
     */
    public void animateAirTap() {
        ArrayList<Animator> list = new ArrayList<>();

        ImageView imageView = addImageView(R.drawable.vector_card_nfc, 0.65000004f);
        imageView.bringToFront();
        // The offsets are fractions of the group's width and height, so the layout scales with the
        // container.
        imageView.setTranslationX(ViewUtils.getPercentOfWidth(mViewGroup, 0.28f));
        imageView.setTranslationY(ViewUtils.getPercentOfHeight(mViewGroup, 0.28f));
        imageView.setRotation(-25f);

        ObjectAnimator fadeIn = CheckoutAnimUtils
                .fadeIn(imageView).setDuration(700);
        list.add(fadeIn);

        AnimatorSet scale = new AnimatorSet();
        list.add(scale);
        scale.setDuration(400);
        scale.setStartDelay(400);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 1f, 0.8f);

        scale.playTogether(scaleX, scaleY);

        // LEDs sit 0.095 of the width apart on one row and light 150 ms apart, giving a
        // left-to-right sequence.
        addLed(list, 0.34f, 0.81f, 700);
        addLed(list, 0.435f, 0.81f, 850);
        addLed(list, 0.53f, 0.81f, 1000);
        addLed(list, 0.625f, 0.81f, 1150);

        // Bring the card back to front
        imageView.bringToFront();
        ObjectAnimator fadeOut = CheckoutAnimUtils
                .fadeOut(imageView);

        list.add(fadeOut);
        fadeOut.setDuration(400);
        fadeOut.setStartDelay(2000);

        // Play all the animations
        mAnimatorSet.playTogether(list);
        mAnimatorSet.start();
    }

    /**
     * Adds a small hidden LED view to the group and queues a 200 ms fade in after delay and a 200
     * ms fade out at 1800 ms, so every LED goes dark together whatever its delay.
     */
    private void addLed(ArrayList<Animator> list, float percentX, float percentY, int delay) {
        AppCompatImageView ledImageView = new AppCompatImageView(mContext);
        mViewGroup.addView(ledImageView);
        ledImageView.setImageResource(R.drawable.vector_circle_blue);
        ViewUtils.resizeImageView(ledImageView, 0.03f);
        ledImageView.setAlpha(0f);
        ledImageView.setTranslationX(ViewUtils.getPercentOfWidth(mViewGroup, percentX));
        ledImageView.setTranslationY(ViewUtils.getPercentOfHeight(mViewGroup, percentY));

        ObjectAnimator fadeIn = CheckoutAnimUtils
                .fadeIn(ledImageView).setDuration(200);
        fadeIn.setStartDelay(delay);
        list.add(fadeIn);

        ObjectAnimator fadeOut = CheckoutAnimUtils
                .fadeOut(ledImageView).setDuration(200);
        fadeOut.setStartDelay(1800);
        list.add(fadeOut);
    }

    private void animateAirDip() {
        ArrayList<Animator> list = new ArrayList<>();

        ImageView imageView = getCardView(R.drawable.vector_card_nfc);
        // Raising the base image over the card makes the card look as if it goes into the base
        // image as it slides down.
        mBaseImageView.bringToFront();
        imageView.setRotation(270f);
        imageView.setX(ViewUtils.getPercentOfWidth(mViewGroup, 0.225F));
        // The card starts half the group's height above the top and slides down to a translation
        // of 12% of the height over 1200 ms, then fades out at 1700 to 2100 ms.
        imageView.setY(ViewUtils.getPercentOfHeight(mViewGroup, -0.5F));

        ObjectAnimator moveDown = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y,
                ViewUtils.getPercentOfHeight(mViewGroup, 0.12F)).setDuration(1200);
        list.add(moveDown);
        moveDown.setInterpolator(new DecelerateInterpolator(2));

        ObjectAnimator fadeOut = CheckoutAnimUtils.fadeOut(imageView).setDuration(400);
        list.add(fadeOut);
        fadeOut.setStartDelay(1700);
        // Play all the animations
        mAnimatorSet.playTogether(list);
        mAnimatorSet.start();
    }

    private void animateSwipe() {
        ArrayList<Animator> list = new ArrayList<>();

        // The swipe card fades in over 400 ms, slides right from 5% to 40% of the width between
        // 250 and 750 ms, and fades out at 1000 to 1400 ms.
        ImageView imageView = addImageView(R.drawable.vector_card_mag, CARD_SIZE_PERCENT);
        mBaseImageView.bringToFront();
        imageView.setTranslationX(ViewUtils.getPercentOfWidth(mViewGroup, 0.05f));
        imageView.setTranslationY(ViewUtils.getPercentOfHeight(mViewGroup, 0.13f));

        ObjectAnimator fadeIn = CheckoutAnimUtils.fadeIn(imageView).setDuration(400);
        list.add(fadeIn);

        ObjectAnimator swipe = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X,
                ViewUtils.getPercentOfWidth(mViewGroup, 0.4f)).setDuration(500);
        list.add(swipe);
        swipe.setInterpolator(new DecelerateInterpolator(2));
        swipe.setStartDelay(250);

        ObjectAnimator fadeOut = CheckoutAnimUtils.fadeOut(imageView).setDuration(400);
        list.add(fadeOut);
        fadeOut.setStartDelay(1000);
        // Play all the animations
        mAnimatorSet.playTogether(list);
        mAnimatorSet.start();
    }

    private ImageView getCardView(int resId) {
        return addImageView(resId, CARD_SIZE_PERCENT);
    }
}

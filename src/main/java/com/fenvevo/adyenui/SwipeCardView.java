/*
 * Looping swipe hint. A card image fades in, slides horizontally between two dimension positions
 * and fades out, over and over. The AnimatorSet restarts itself from its end listener. The attach
 * and detach callbacks flip a flag the listener reads and start or cancel the set, so the loop
 * pauses when the view is removed and resumes when it is re-attached.
 */
package com.fenvevo.adyenui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvevo.R;

class SwipeCardView extends RelativeLayout {

    /**
     * Kept so the window callbacks can start and cancel the same loop built in initView.
     */
    private AnimatorSet swipeAnimatorSet;
    /**
     * Read by the end listener; false stops the restart. Starts true because the loop is already
     * running from construction.
     */
    private boolean swipeLoopActive = true;

    public SwipeCardView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View mainView = inflate(context, R.layout.swipe_card_view, this);

        ImageView cardImageView = (ImageView) mainView.findViewById(R.id.animated_card);
        if (cardImageView != null) {
            // Hidden at first so the card only appears through the fade-in step.
            cardImageView.setAlpha(0f);
        }

        createSwipeCardAnimation(cardImageView);
    }

    private void createSwipeCardAnimation(final ImageView cardImageView) {
        final float xTranslateValueStart = getResources().getDimension(R.dimen.swipe_card_start_position);
        final float xTranslateValueEnd = getResources().getDimension(R.dimen.swipe_card_end_position);

        // Snaps the card back to the start x at each cycle. With no duration set it uses the
        // animator default, so one cycle takes about 2.3 s: roughly 300 ms reset, 500 ms fade-in,
        // 1000 ms slide and 500 ms fade-out.
        ObjectAnimator positionReset = ObjectAnimator.ofFloat(cardImageView, "x", xTranslateValueStart);
        ObjectAnimator alphaToVisible = ObjectAnimator.ofFloat(cardImageView, "alpha", 0, 1);
        alphaToVisible.setDuration(500);
        ObjectAnimator moveLeft = ObjectAnimator.ofFloat(cardImageView, "x", xTranslateValueStart, xTranslateValueEnd);
        moveLeft.setDuration(1000);
        // A single-value animator starts from the property's current value, so the fade-out begins
        // at the alpha the fade-in left, which is 1.
        ObjectAnimator alphaToTransparent = ObjectAnimator.ofFloat(cardImageView, "alpha", 0);
        alphaToTransparent.setDuration(500);

        final AnimatorSet animatorSet = new AnimatorSet();
        swipeAnimatorSet = animatorSet;
        animatorSet.playSequentially(positionReset, alphaToVisible, moveLeft, alphaToTransparent);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Restarting on end makes the loop endless while the view is attached; it stops
                // when the view is detached from its window.
                if (swipeLoopActive) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        swipeLoopActive = true;
        // isStarted avoids restarting a running set; on the first attach the set started in the
        // constructor is usually still running.
        if (swipeAnimatorSet != null && !swipeAnimatorSet.isStarted()) {
            swipeAnimatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before cancel because cancel also fires onAnimationEnd, and with the
        // flag still true the listener would restart the loop.
        swipeLoopActive = false;
        if (swipeAnimatorSet != null) {
            swipeAnimatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

}

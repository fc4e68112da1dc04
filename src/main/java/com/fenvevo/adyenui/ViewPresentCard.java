/*
 * Present-card screen with two looping hints that share one stop flag: a card image moving
 * vertically and an NFC card image moving horizontally. Both AnimatorSets are built and started in
 * the constructor. Each restarts itself from its end listener while stopped is false. Detach sets
 * the flag and cancels both sets. Attach after a detach restarts both in their initial phase.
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

class ViewPresentCard extends RelativeLayout {

    /**
     * Both sets are used in the window callbacks without null checks; they are assigned during
     * construction, before any attach.
     */
    private AnimatorSet insertCardAnimator;
    private AnimatorSet presentCardAnimator;
    /**
     * Shared by both end listeners. It is true after detach so the end callbacks fired by cancel
     * restart neither loop. It starts false because both loops run from construction.
     */
    private boolean stopped;

    public ViewPresentCard(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View v = inflate(context, R.layout.present_card_view, this);

        ImageView cardImageView = (ImageView) v.findViewById(R.id.animated_card);
        if(cardImageView != null) {
            // Hidden at first so each image only appears through its fade-in step.
            cardImageView.setAlpha(0f);
        }

        ImageView nfcImageView = (ImageView) v.findViewById(R.id.animated_card_nfc);
        if(nfcImageView != null) {
            nfcImageView.setAlpha(0f);
        }

        createInsertCardAnimation(cardImageView);
        createPresentCardAnimation(nfcImageView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stopped) {
            stopped = false;
            // Clears the 2 s delay the vertical loop gives itself after its first cycle. This
            // makes re-attach repeat the initial phase: the vertical hint starts at once and the
            // NFC hint after its own fixed 2 s delay.
            insertCardAnimator.setStartDelay(0);
            insertCardAnimator.start();
            presentCardAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before cancelling, because cancel fires onAnimationEnd, which would otherwise
        // restart the sets.
        stopped = true;
        insertCardAnimator.cancel();
        presentCardAnimator.cancel();
        super.onDetachedFromWindow();
    }

    private void createInsertCardAnimation(final ImageView cardImageView) {
        final float xTranslateValueStart = getResources().getDimension(R.dimen.insert_card_start_position);
        final float xTranslateValueEnd = getResources().getDimension(R.dimen.insert_card_end_position);

        // The x-named values come from the insert dimensions and drive y, as in the insert-card
        // view.
        ObjectAnimator positionReset = ObjectAnimator.ofFloat(cardImageView, "y", xTranslateValueStart);
        ObjectAnimator alphaToVisible = ObjectAnimator.ofFloat(cardImageView, "alpha", 0, 1);
        alphaToVisible.setDuration(500);
        ObjectAnimator moveLeft = ObjectAnimator.ofFloat(cardImageView, "y", xTranslateValueStart, xTranslateValueEnd);
        moveLeft.setDuration(1000);
        ObjectAnimator alphaToTransparent = ObjectAnimator.ofFloat(cardImageView, "alpha", 0);
        alphaToTransparent.setDuration(500);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(positionReset, alphaToVisible, moveLeft, alphaToTransparent);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!stopped) {
                    // From the second cycle on, the vertical hint waits 2 s before each run. For
                    // example, a cycle ending near 2.3 s starts again near 4.3 s, after the NFC
                    // hint has played.
                    animatorSet.setStartDelay(2000);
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
        insertCardAnimator = animatorSet;
        animatorSet.start();
    }

    private void createPresentCardAnimation(final ImageView nfcImageView) {
        final float xTranslateValueStart = getResources().getDimension(R.dimen.present_nfc_card_start_position);
        final float xTranslateValueEnd = getResources().getDimension(R.dimen.present_nfc_card_end_position);

        // Resets the NFC image to its start x at each cycle.
        ObjectAnimator positionReset = ObjectAnimator.ofFloat(nfcImageView, "x", xTranslateValueStart);
        ObjectAnimator alphaToVisible = ObjectAnimator.ofFloat(nfcImageView, "alpha", 0, 1);
        alphaToVisible.setDuration(500);
        ObjectAnimator moveLeft = ObjectAnimator.ofFloat(nfcImageView, "x", xTranslateValueStart, xTranslateValueEnd);
        moveLeft.setDuration(1000);
        ObjectAnimator alphaToTransparent = ObjectAnimator.ofFloat(nfcImageView, "alpha", 0);
        alphaToTransparent.setDuration(500);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(positionReset, alphaToVisible, moveLeft, alphaToTransparent);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!stopped) {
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
        // Set once before the first start and kept for every restart, so each NFC cycle waits 2 s.
        // With cycles of about 2.3 s, the NFC hint plays from about 2.0 s to 4.3 s. The vertical
        // hint plays from 0 to 2.3 s and again from about 4.3 s, so the two roughly alternate.
        animatorSet.setStartDelay(2000);
        presentCardAnimator = animatorSet;
        animatorSet.start();
    }
}

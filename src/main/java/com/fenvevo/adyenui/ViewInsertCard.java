/*
 * Looping insert-card hint. The card image resets to a start y, fades in, moves vertically to an
 * end y and fades out, repeating while the view is attached. The set restarts itself from its end
 * listener. Attach and detach set mAnimationStopped and start or cancel the set, so the loop
 * pauses on removal and resumes on re-attach.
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

class ViewInsertCard extends RelativeLayout {

    /**
     * Kept so the window callbacks control the same set that initView built and started.
     */
    private AnimatorSet mInsertCardAnimator;
    /**
     * False by default, meaning keep looping. Detach sets it true before cancelling, because
     * cancel also fires onAnimationEnd.
     */
    private boolean mAnimationStopped;

    public ViewInsertCard(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View v = inflate(context, R.layout.insert_card_view, this);

        ImageView cardImageView = (ImageView) v.findViewById(R.id.animated_card);
        if(cardImageView != null) {
            // Hidden at first so the card only appears through the fade-in step.
            cardImageView.setAlpha(0f);
        }

        createInsertCardAnimation(cardImageView);
    }

    private void createInsertCardAnimation(final ImageView cardImageView) {
        // The x-named values are read from the insert dimensions and used as y positions below.
        final float xTranslateValueStart = getResources().getDimension(R.dimen.insert_card_start_position);
        final float xTranslateValueEnd = getResources().getDimension(R.dimen.insert_card_end_position);

        // Resets y to the start position at each cycle; with no duration it takes the animator
        // default.
        ObjectAnimator positionReset = ObjectAnimator.ofFloat(cardImageView, "y", xTranslateValueStart);
        ObjectAnimator alphaToVisible = ObjectAnimator.ofFloat(cardImageView, "alpha", 0, 1);
        alphaToVisible.setDuration(500);
        ObjectAnimator moveLeft = ObjectAnimator.ofFloat(cardImageView, "y", xTranslateValueStart, xTranslateValueEnd);
        moveLeft.setDuration(1000);
        // Starts from the current alpha, which is 1 after the fade-in.
        ObjectAnimator alphaToTransparent = ObjectAnimator.ofFloat(cardImageView, "alpha", 0);
        alphaToTransparent.setDuration(500);

        final AnimatorSet animatorSet = new AnimatorSet();
        mInsertCardAnimator = animatorSet;
        // One cycle is reset, fade in, move, fade out; restarting at the end repeats it while attached.
        animatorSet.playSequentially(positionReset, alphaToVisible, moveLeft, alphaToTransparent);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!mAnimationStopped) {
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
        mAnimationStopped = false;
        // Restarts only if detach cancelled the set. On the first attach the set started in the
        // constructor is usually still running, so it is left alone.
        if (mInsertCardAnimator != null && !mInsertCardAnimator.isStarted()) {
            mInsertCardAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before cancel so the end callback fired by cancel does not restart the loop.
        mAnimationStopped = true;
        if (mInsertCardAnimator != null) {
            mInsertCardAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}

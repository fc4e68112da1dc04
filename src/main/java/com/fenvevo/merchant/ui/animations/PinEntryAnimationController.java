/*
 * Loops a PIN-entry demonstration in which five touch points pulse on screen and four stars appear
 * above them, one star after each of the first four touches. animate creates the views, collects
 * their animators into one list, plays them together in the single mAnimatorSet, and restarts that
 * set whenever it ends. startAnimation ignores its options, and stopAnimation removes the restart
 * listener before cancelling, so the loop ends instead of replaying.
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for pin entry animations.
 */
public class PinEntryAnimationController extends CheckoutAnimationController {

    /**
     * Created once and reused: the restart listener starts the same set again, so the same views
     * are animated on every round.
     */
    private final AnimatorSet mAnimatorSet;

    public PinEntryAnimationController(Context context, ViewGroup viewGroup, View baseImageView) {
        super(context, viewGroup, baseImageView);
        mAnimatorSet = new AnimatorSet();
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

    /**
     * One round lasts 2800 ms, set by the last touch point (delay 2000 plus 800) and by the star
     * fade outs that end at the same moment.
     */
    private void animate() {
        ArrayList<Animator> list = new ArrayList<>();

        // Add touch points
        addTouchAnim(list, addTouchPoint(0.305f, 0.525f), 0);
        // Touches are spaced 500 ms apart, so 0, 500, 1000, 1500 and 2000 ms.
        addTouchAnim(list, addTouchPoint(0.495f, 0.53f), 500);
        addTouchAnim(list, addTouchPoint(0.4f, 0.59f), 1000);
        addTouchAnim(list, addTouchPoint(0.4f, 0.73f), 1500);
        addTouchAnim(list, addTouchPoint(0.595f, 0.66f), 2000);

        // Add stars
        addStarAnim(list, addStar(0.34f, 0.415f), 300);
        addStarAnim(list, addStar(0.42f, 0.415f), 800);
        addStarAnim(list, addStar(0.5f, 0.415f), 1300);
        addStarAnim(list, addStar(0.58f, 0.415f), 1800);

        // Play all the animations
        mAnimatorSet.playTogether(list);

        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restart
                mAnimatorSet.start();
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
        mAnimatorSet.start();
    }

    /**
     * Stars light at staggered times but all fade out together from 2400 to 2800 ms, whatever
     * their start delay.
     */
    private void addStarAnim(ArrayList<Animator> list, ImageView imageView, int startDelay) {
        // Fade In
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 1f).setDuration(200);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setStartDelay(startDelay);
        list.add(fadeIn);

        // Fade Out
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.5f, 0f);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(400);
        fadeOut.setStartDelay(2400);
        list.add(fadeOut);
    }

    /**
     * The star is hidden before it is placed, so nothing shows until its fade in runs; its size is
     * 8% passed to resizeImageView.
     */
    private ImageView addStar(float xPos, float yPos) {
        AppCompatImageView tapImageView = new AppCompatImageView(mContext);
        mViewGroup.addView(tapImageView);
        tapImageView.setImageResource(R.drawable.vector_star);
        ViewUtils.resizeImageView(tapImageView, 0.08f);
        tapImageView.setAlpha(0);
        tapImageView.setTranslationX(ViewUtils.getPercentOfWidth(mViewGroup, xPos));
        tapImageView.setTranslationY(ViewUtils.getPercentOfHeight(mViewGroup, yPos));
        tapImageView.setAlpha(0f);
        return tapImageView;
    }

    /**
     * Touch points use the same placement as stars but a larger circle (10%) and a blue drawable.
     */
    private ImageView addTouchPoint(float xPos, float yPos) {
        AppCompatImageView tapImageView = new AppCompatImageView(mContext);
        mViewGroup.addView(tapImageView);
        tapImageView.setImageResource(R.drawable.vector_circle_blue);
        ViewUtils.resizeImageView(tapImageView, 0.1f);
        tapImageView.setAlpha(0);
        tapImageView.setTranslationX(ViewUtils.getPercentOfWidth(mViewGroup, xPos));
        tapImageView.setTranslationY(ViewUtils.getPercentOfHeight(mViewGroup, yPos));
        tapImageView.setAlpha(0f);
        return tapImageView;
    }

    /**
     * With delay 500 the point fades to half opacity over 500 to 900 ms, grows from 20% to full
     * size over 500 to 1300 ms, and fades out over 900 to 1300 ms, so it shrinks away as it grows.
     */
    private void addTouchAnim(ArrayList<Animator> list, ImageView imageView, int startDelay) {
        // Fade In
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 0.5f).setDuration(400);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setStartDelay(startDelay);
        list.add(fadeIn);

        // Bump
        AnimatorSet scale = new AnimatorSet();
        list.add(scale);
        scale.setDuration(800);
        scale.setStartDelay(startDelay);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0.2f, 1f);

        scale.playTogether(scaleX, scaleY);

        // Fade Out
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.5f, 0f);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(400);
        fadeOut.setStartDelay(startDelay + 400);
        list.add(fadeOut);
    }
}

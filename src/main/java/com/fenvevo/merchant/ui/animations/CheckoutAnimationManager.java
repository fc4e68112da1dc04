/*
 * Runs at most one checkout animation at a time in a container that also holds a base reader view.
 * animate picks a controller from the animation's type string and starts it; stopAnimation stops
 * that controller, fades every other child out and the base view back in, and then calls
 * notifyStopListeners, which clears the controller so that a new animation may start. Stop
 * requests that arrive while a stop is under way only queue their listener and share the one fade.
 */
package com.fenvevo.merchant.ui.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.serverdriven.model.Animation;
import com.fenvevo.merchant.util.CheckoutAnimUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckoutAnimationManager {
    public static final String TYPE_CARD_INSERTION = "card_insertion";
    public static final String TYPE_CARD_COLLISION = "card_collision";
    public static final String TYPE_PIN_ENTRY = "pin_entry";
    public static final String TYPE_PROCESSING = "processing";
    public static final String TYPE_DOUBLE_TAP = "double_tap";

    public static final String OPTION_TAP = "tap";
    public static final String OPTION_SWIPE = "swipe";
    public static final String OPTION_DIP = "dip";

    /**
     * True from the first stopAnimation call until notifyStopListeners runs; while it is true,
     * further stop calls join the stop in progress.
     */
    public boolean mIsStopping;

    private final Context mContext;
    private final ViewGroup mViewGroup;
    private final View mBaseReaderView;
    private CheckoutAnimationController mCheckoutAnimationController;
    /**
     * Listeners from overlapping stop calls, in call order; emptied after each notification.
     */
    private List<AnimationStopListener> mStopListeners = new ArrayList<>();

    public interface AnimationStopListener {
        /**
         * @param interrupted true if a later stop request superseded this one
         */
        void onStopComplete(boolean interrupted);
    }

    public CheckoutAnimationManager(Context activity, ViewGroup viewGroup, View baseReaderView) {
        mViewGroup = viewGroup;
        mBaseReaderView = baseReaderView;
        mContext = activity;
    }

    public boolean animate(Animation animationData) {
        new StringBuilder("animate() ").append(animationData);

        if (mCheckoutAnimationController != null) {
            // The controller is cleared only in notifyStopListeners, so a new animation needs a
            // finished stop first, not just a stopAnimation call.
            throw new IllegalStateException("Can not start animation, animation already in progress");
        }

        switch (animationData.getType()) {
            case TYPE_CARD_INSERTION:
                mCheckoutAnimationController = new InsertCardAnimationController(mContext, mViewGroup, mBaseReaderView);
                mCheckoutAnimationController.startAnimation(animationData.getOptions());
                return true;
            case TYPE_DOUBLE_TAP:
                mCheckoutAnimationController = new DoubleTapAnimationController(mContext, mViewGroup, mBaseReaderView);
                mCheckoutAnimationController.startAnimation(animationData.getOptions());
                return true;
            case TYPE_PIN_ENTRY:
                mCheckoutAnimationController = new PinEntryAnimationController(mContext, mViewGroup, mBaseReaderView);
                mCheckoutAnimationController.startAnimation(animationData.getOptions());
                return true;
            case TYPE_CARD_COLLISION:
                mCheckoutAnimationController = new CardCollisionAnimationController(mContext, mViewGroup, mBaseReaderView);
                mCheckoutAnimationController.startAnimation(animationData.getOptions());
                return true;
            case TYPE_PROCESSING:
                mCheckoutAnimationController = new ProcessingAnimationController(mContext, mViewGroup, mBaseReaderView);
                mCheckoutAnimationController.startAnimation(animationData.getOptions());
                return true;
            default:
                // Unknown types leave no controller, so isShowingAnimation stays false and animate
                // may be called again.
                Log.e("Unknown animation " + animationData.getType());
                return false;
        }
    }

    /**
     * Stop animation, remove child views and fade in base view.
     * @param stopListener Listener to notify when animation is fully stopped.
     */
    public synchronized void stopAnimation(@Nullable AnimationStopListener stopListener) {
        if (stopListener != null) {
            mStopListeners.add(stopListener);
        }

        // A request made while a stop is running only adds its listener, which is told the outcome
        // when that first fade ends.
        if (mIsStopping) {
            return;
        }
        mIsStopping = true;

        if(mCheckoutAnimationController != null) {
            mCheckoutAnimationController.stopAnimation();
        }

        List<Animator> list = new ArrayList<>();
        for (int i = 0; i < mViewGroup.getChildCount(); i++) {
            View view = mViewGroup.getChildAt(i);
            if (view.getId() != mBaseReaderView.getId()) {
                // Fades from the view's current alpha rather than 1, so a partly faded view does
                // not jump back first.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0);
                fadeOut.setInterpolator(new DecelerateInterpolator());
                list.add(fadeOut);
                CheckoutAnimUtils.addRemoveViewListener(view, fadeOut);
            } else if(view.getAlpha() != 1.0f) {
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 1.0f);
                fadeIn.setInterpolator(new DecelerateInterpolator());
                list.add(fadeIn);
            }
        }

        // Nothing to fade: listeners are notified at once, inside this call.
        if(list.size() == 0) {
            notifyStopListeners();
            return;
        }

        // No duration is set, so every fade uses the platform's default animator duration.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(list);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                notifyStopListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void notifyStopListeners() {
        mCheckoutAnimationController = null;
        mIsStopping = false;
        mBaseReaderView.bringToFront();

        // Walks from the newest listener back: only the last one added gets false and every
        // earlier one gets true. Example: stops with A, then B, then C notify C with false, then B
        // and A with true.
        for(int i = mStopListeners.size() - 1; i >= 0; i--) {
            if(i == mStopListeners.size() - 1) { //Not interrupted
                mStopListeners.get(i).onStopComplete(false);
            } else {
                mStopListeners.get(i).onStopComplete(true); //Interrupted
            }
        }
        mStopListeners.clear();
    }

    public boolean isShowingAnimation() {
        return mCheckoutAnimationController != null;
    }
}

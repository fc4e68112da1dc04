/*
 * Draws a pulsing scan effect inside a RelativeLayout: three rings grow and fade outward from the
 * centre over two seconds each and then restart, beneath a still ring and the bt_icon image. init
 * must run before startScanAnimation, because it supplies the container and the main-looper
 * handler that every ring start goes through. mIsScanRunning is the only link between start and
 * stop, since each ring checks it when a cycle ends and restarts only while it is true.
 */
package com.fenvevo.merchant.ui.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.util.ViewUtils;

import javax.inject.Inject;

public class BtScanAnimationController {
    private static final int NUM_OF_RINGS = 3;
    private static final int RING_EXPAND_DURATION = 2000;
    private Context mContext;
    private ViewGroup mViewGroup;
    /**
     * Set by startScanAnimation and cleared by stopScanAnimation; read on the main looper each
     * time a ring cycle ends.
     */
    private boolean mIsScanRunning;
    private Handler mHandler;

    @Inject
    public BtScanAnimationController() {
        mContext = CoreState.Instance().getContext();
    }

    public void init(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
        // Delayed ring starts and every restart are posted here, so all ring animators start on
        // the main looper.
        mHandler = new Handler(mContext.getMainLooper());
    }

    public void startScanAnimation() {
        mIsScanRunning = true;
        for(int i = 0; i < NUM_OF_RINGS; i++) {
            final View view = addCenteredImageView(R.drawable.vector_circle_blue, 0.8f);
            // Rings are staggered evenly across one expand cycle
            int ringDelay = i * (RING_EXPAND_DURATION / NUM_OF_RINGS);
            new StringBuilder("Adding ring ").append(i).append(" delay ").append(ringDelay);
            // Worked example: 2000 / 3 is 666 in integer arithmetic, so the rings start at 0, 666
            // and 1332 ms.
            startRingWithDelay(view, ringDelay);
        }
        // Added after the pulsing rings, so this still ring and the icon draw on top of them;
        // calling start again adds another full set of views.
        addCenteredImageView(R.drawable.vector_circle_blue, 0.8f);
        addCenteredImageView(R.drawable.bt_icon, 0.15f);
    }

    private void startRingWithDelay(final View ring, int ringDelay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                expandAndFade(ring);
            }
        }, ringDelay);

    }

    private void expandAndFade(View view) {
        final AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.8f, 0.0f);
        fadeAnim.setInterpolator(new AccelerateInterpolator());
        fadeAnim.setDuration(RING_EXPAND_DURATION);

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.setDuration(RING_EXPAND_DURATION);
        scaleAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.55f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.55f)
        );
        animatorSet.playTogether(fadeAnim, scaleAnimatorSet);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After a stop, the cycle just finished is the last, and the ring stays in the
                // container at alpha 0 and scale 1.55.
                if(! mIsScanRunning) return;

                // The restart is posted rather than started inside the end callback, so it runs as
                // a new main-looper message once this callback returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        animatorSet.start();
                    }
                });
            }
        });
        animatorSet.start();
    }

    public void stopScanAnimation() {
        // Only clears the flag: running cycles still finish, and a ring whose delayed start is
        // still pending plays one cycle.
        mIsScanRunning = false;
    }

    protected ImageView addCenteredImageView(int resourceId, float percentOfSize) {
        ImageView imageView = new AppCompatImageView(mContext);
        mViewGroup.addView(imageView);

        // The cast needs mViewGroup to be a RelativeLayout, whose addView supplies
        // RelativeLayout.LayoutParams; any other container throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setLayoutParams(params);

        imageView.setImageResource(resourceId);
        ViewUtils.resizeImageView(imageView, percentOfSize);
        return imageView;
    }
}

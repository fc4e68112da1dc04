/*
 * Failed-beep screen that shakes the terminal image once on construction. After a 100 ms delay,
 * the image swings 6 degrees each way and back, 100 ms per run. The run plays 11 times in total
 * (one plus 10 repeats), about 1.1 s. Nothing loops, so there are no window callbacks.
 */
package com.fenvevo.adyenui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvevo.R;

class ViewBeepFailed extends RelativeLayout {

    public ViewBeepFailed(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View v = inflate(context, R.layout.beep_failed_view, this);

        ImageView imageView = (ImageView) v.findViewById(R.id.terminal);

        createBeepFailedAnimation(imageView);
    }

    private void createBeepFailedAnimation(final ImageView imageView) {

        // Values 0, 6, 0, -6, 0 make one full wobble per run and end at 0, so each restart begins
        // without a jump.
        ObjectAnimator rotateLeft = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 6f, 0f, -6f, 0f);
        rotateLeft.setDuration(100);
        rotateLeft.setRepeatCount(10);
        rotateLeft.setRepeatMode(ObjectAnimator.RESTART);
        AnimatorSet rotateImageAnimatorSet = new AnimatorSet();
        rotateImageAnimatorSet.play(rotateLeft);
        rotateImageAnimatorSet.setStartDelay(100);
        rotateImageAnimatorSet.start();
    }
}

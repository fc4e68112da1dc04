// Stand-in for the legacy card-reader SDK's checkout animation helpers (not in the tree, not served):
// the alpha fades the animation controllers chain, and the listener that takes a faded view off screen.
package com.fenvevo.merchant.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class CheckoutAnimUtils {

    private CheckoutAnimUtils() {
    }

    public static ObjectAnimator fadeIn(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
    }

    public static ObjectAnimator fadeOut(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
    }

    /** When the animator ends, the view leaves its parent. */
    public static void addRemoveViewListener(final View view, Animator animator) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
    }
}

/*
 * Adapts animator events to one of two listeners, picked by the constructor used: a
 * DismissibleHolder (type 0) or a SnackbarCallback (type 1). For type 0 the start event fades
 * views of the holder's content layout and the end event reports completion; for type 1 start, end
 * and cancel are forwarded.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarAnimationListener extends AnimatorListenerAdapter {
    public final int type;
    public final Object realListener;

    public SnackbarAnimationListener(SnackbarCallback callback, View view) {
        this.type = 1;
        this.realListener = callback;
    }

    public SnackbarAnimationListener(DismissibleHolder anim, int count) {
        this.type = 0;
        this.realListener = anim;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Type 0 has no cancel handling and falls through to the adapter's default.
        switch(this.type) {
            case 1:
                Object instance = this.realListener;
                ((SnackbarCallback) instance).onCancel();
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Any type other than 0 is treated as a SnackbarCallback here.
        switch(this.type) {
            case 0:
                ((DismissibleHolder) this.realListener).onAnimationFinished();
                break;
            default:
                ((SnackbarCallback) this.realListener).onEnd();
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch(this.type) {
            case 0:
                DismissibleHolder listener = (DismissibleHolder) this.realListener;
                SnackbarContentLayout layout = listener.contentLayout;
                int duration = listener.animationDuration;
                // Alpha is reset to 1 before animating to 0 over animationDuration with
                // interpolator d and no start delay, so the fade always starts fully opaque.
                layout.a.setAlpha(1.0f);
                long durationMillis = (long) duration;
                ViewPropertyAnimator fadeOut = layout.a.animate().alpha(0.0f).setDuration(durationMillis);
                TimeInterpolator interpolator = layout.d;
                fadeOut.setInterpolator(interpolator).setStartDelay(0).start();
                // 0 is View.VISIBLE, so b is faded the same way only when it is shown.
                if(layout.b.getVisibility() == 0) {
                    layout.b.setAlpha(1.0f);
                    layout.b.animate().alpha(0.0f).setDuration(durationMillis).setInterpolator(interpolator).setStartDelay(0).start();
                }
                break;
            default:
                ((SnackbarCallback) this.realListener).onStart();
                break;
        }
    }
}

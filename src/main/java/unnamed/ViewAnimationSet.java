/*
 * Runs a group of view property animations together with a shared start delay, interpolator and
 * listener. The started flag makes start and cancel one-shot toggles.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewAnimationSet {
    public final ArrayList animators = new ArrayList();
    public Interpolator interpolator;
    public SnackbarCallback listener;
    public final AnimatorListenerBridge listenerAdapter;
    public long startDelay;
    public boolean started;

    public ViewAnimationSet() {
        // -1 means no delay has been set. start applies only delays of zero or more.
        this.startDelay = -1L;
        this.listenerAdapter = new AnimatorListenerBridge(this);
    }

    public final void cancel() {
        // Cancelling before start does nothing, and after a cancel the set can be started again.
        if (this.started) {
            Iterator it = this.animators.iterator();
            while (it.hasNext()) {
                ViewPropertyAnimation animation = (ViewPropertyAnimation) it.next();
                animation.cancel();
            }
            this.started = false;
        }
    }

    public final void start() {
        if (this.started) {
            return;
        }
        Iterator it = this.animators.iterator();
        while (it.hasNext()) {
            ViewPropertyAnimation animation = (ViewPropertyAnimation) it.next();
            long j = this.startDelay;
            if (j >= 0) {
                animation.setStartDelay(j);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                // The view reference can return null. Such views get no interpolator and are not
                // started, but the loop carries on with the others.
                View view2 = (View) animation.viewRef.get();
                if (view2 != null) {
                    view2.animate().setInterpolator(interpolator);
                }
            }
            if (this.listener != null) {
                // The shared adapter is attached only when a listener is set.
                animation.setListener(this.listenerAdapter);
            }
            View view3 = (View) animation.viewRef.get();
            if (view3 != null) {
                view3.animate().start();
            }
        }
        this.started = true;
    }
}

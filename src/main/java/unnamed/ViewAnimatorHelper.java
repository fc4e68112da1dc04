/*
 * Drives a view's property animator through a weak reference, so the helper does not keep the view
 * alive. Each call first reads the reference and does nothing if the view has been collected.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimatorHelper {
    public final WeakReference viewRef;

    public final void setAlpha(float alpha) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().alpha(alpha);
        }
    }

    public final void cancelAnimation() {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    /**
     * The duration applies to animations started on this animator after the call.
     */
    public final void setDuration2(long duration) {
        View view = (View) this.viewRef.get();
        if(view != null) {
            view.animate().setDuration(duration);
        }
    }

    /**
     * A non-null listener is wrapped together with the view; null removes any listener set before.
     */
    public final void setAnimationListener(SnackbarCallback listener) {
        View view = (View) this.viewRef.get();
        if(view != null) {
            if(listener != null) {
                SnackbarAnimationListener tmp = new SnackbarAnimationListener(listener, view);
                view.animate().setListener(tmp);
            } else {
                view.animate().setListener(null);
            }
        }
    }

    public final void setTranslationY(float translation) {
        View view = (View) this.viewRef.get();
        if(view != null) {
            view.animate().translationY(translation);
        }
    }


    public ViewAnimatorHelper(View object) {
        this.viewRef = new WeakReference(object);
    }
}

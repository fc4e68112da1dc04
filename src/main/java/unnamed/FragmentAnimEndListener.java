/*
 * Finishes an animator-driven fragment view change when the animator ends. It ends the view
 * transition on the container held by transitionHost, applies the operation's state to the view
 * when isRemoving is set, and signals completion. It logs the end only when
 * androidx.fragment.app.w.H(2) allows verbose logging.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public final class FragmentAnimEndListener extends AnimatorListenerAdapter {
    public final androidx.fragment.app.d completion;
    public final androidx.fragment.app.e0 operation;
    public final boolean isRemoving;
    public final View view;
    public final androidx.fragment.app.f transitionHost;

    public FragmentAnimEndListener(androidx.fragment.app.f transitionHost, View view, boolean isRemoving, androidx.fragment.app.e0 operation, androidx.fragment.app.d completion) {
        this.transitionHost = transitionHost;
        this.view = view;
        this.isRemoving = isRemoving;
        this.operation = operation;
        this.completion = completion;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ViewGroup container = transitionHost.a;
        View listenerView = view;
        // The transition is ended on the container before the state is applied and before
        // completion is signalled.
        container.endViewTransition(listenerView);
        // Reapply the operation's final state to the view
        if (isRemoving) {
            operation.a.applyState(listenerView);
        }
        // completion.a() runs on every animator end, whether or not the view was being removed.
        completion.a();
        if (androidx.fragment.app.w.H(2)) {
            Log.v("FragmentManager", "Animator from operation " + operation + " has ended.");
        }
    }
}

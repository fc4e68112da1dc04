/*
 * Walks a view tree to find views tagged with a WindowInsetsAnimator state and drives them through
 * an inset animation. applyInsets stores the latest insets on each state and, for the outermost
 * tagged view on each branch, records its on-screen Y as startY. updateTranslation then offsets
 * each tagged view by startY minus its current Y, and resetTranslation returns it to zero.
 * dispatchAnimation hands the animation to the first tagged view on each branch. The instance
 * itself only forwards its arguments to InsetsAnimationBase.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import java.util.List;

/**
 * Dispatches inset animations through a view hierarchy and keeps the translation of the
 * views that carry a {@link WindowInsetsAnimator} state in sync.
 */

public final class WindowInsetsAnimator2 extends InsetsAnimationBase {

    /**
     * An overshooting path interpolator.
     */
    public static final PathInterpolator FAST_OUT_SLOW_IN =
            new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);

    public static final DeferredBinder FACTORY =
            new DeferredBinder();

    /**
     * See {@link DecelerateInterpolator#DecelerateInterpolator()}
     */
    public static final DecelerateInterpolator DECELERATE = new DecelerateInterpolator();


    /**
     * A view counts as tagged only when its abi_windowinsets_state tag is an InsetsTagHolder; any
     * other tag, or no tag, gives null.
     */
    public static WindowInsetsAnimator getViewState(View v) {
        Object tag = v.getTag(R.id.abi_windowinsets_state);
        return (tag instanceof InsetsTagHolder) ? ((InsetsTagHolder) tag).state : null;
    }

    /**
     * Dispatches an animation to a view hierarchy.
     */
    public static void dispatchAnimation(View root, InsetsAnimation animation,
                                         List<InsetsAnimation> runningAnimations) {
        WindowInsetsAnimator state = getViewState(root);
        // A tagged view consumes the animation, so its children are not visited and tagged views
        // nested under it receive nothing from this walk.
        if (state != null) {
            state.animateInsets(animation, runningAnimations);
            return;
        }
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            for (int i = 0; i < vg.getChildCount(); i++) {
                dispatchAnimation(vg.getChildAt(i), animation, runningAnimations);
            }
        }
    }

    /**
     * Moves each state's view back by the distance it moved since its start position was recorded.
     */
    public static void updateTranslation(View view, AnimationBounds progress) {
        WindowInsetsAnimator state = getViewState(view);
        if (state != null) {
            View target = state.view;
            int[] location = state.location;
            // getLocationOnScreen fills the state's own two-int array, and index 1 holds the Y
            // coordinate.
            target.getLocationOnScreen(location);
            int currentY = location[1];
            // Example: with startY 800 and a current Y of 500, translationY becomes 300, shifting
            // the view down by the distance it moved up.
            target.setTranslationY(state.translationY = state.startY - currentY);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                updateTranslation(vg.getChildAt(i), progress);
            }
        }
    }

    /**
     * Applies insets values on a view hierarchy.
     */
    public static void applyInsets(View view, WindowInsets insets, boolean isTopLevel) {
        WindowInsetsAnimator state = getViewState(view);
        if (state != null) {
            state.lastInsets = insets;
            // Only the first tagged view on a path records startY; once isTopLevel is true, tagged
            // descendants keep their old startY but still receive the insets.
            if (!isTopLevel) {
                View target = state.view;
                int[] location = state.location;
                target.getLocationOnScreen(location);
                isTopLevel = true;
                state.startY = location[1];
            }
        }
        // Unlike the other walks, this one continues into a tagged view's children.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyInsets(vg.getChildAt(i), insets, isTopLevel);
            }
        }
    }

    /**
     * Resets translations of a view hierarchy.
     */
    public static void resetTranslation(View view) {
        WindowInsetsAnimator state = getViewState(view);
        if (state != null) {
            // The state's own view is reset, and the walk does not descend below a tagged view.
            state.view.setTranslationY(0);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                resetTranslation(vg.getChildAt(i));
            }
        }
    }

    /**
     * Stores nothing itself; type, interpolator and duration go straight to InsetsAnimationBase.
     */
    public WindowInsetsAnimator2(int type, Interpolator interpolator, long duration) {
        super(type, interpolator, duration);
    }

}

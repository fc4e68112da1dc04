/*
 * An animation that moves a SwipeRefreshLayout's progress from 1 down to 0 over its run.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshProgressAnimation extends Animation {
    public final SwipeRefreshLayout swipeRefreshLayout;

    public RefreshProgressAnimation(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        // Progress runs opposite to the interpolated time: at 0.25 it is set to 0.75.
        this.swipeRefreshLayout.setAnimationProgress(1.0f - f);
    }
}

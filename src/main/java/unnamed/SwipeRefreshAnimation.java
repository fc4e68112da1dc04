/*
 * Animation that passes each interpolated time it is given straight to the swipe refresh layout's
 * setAnimationProgress, so the layout's animation progress follows this animation frame by frame.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshAnimation extends Animation {

    public final SwipeRefreshLayout swipeRefreshLayout;

    public SwipeRefreshAnimation(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void applyTransformation(float f, Transformation transformation) {
        this.swipeRefreshLayout.setAnimationProgress(f);
    }
}

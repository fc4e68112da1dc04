/*
 * Animation that passes each frame's interpolated time to k on the given SwipeRefreshLayout; all
 * per-frame work lies in that call.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshAnimation extends Animation {
    public final SwipeRefreshLayout refreshLayout;

    public RefreshAnimation(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        refreshLayout.k(interpolatedTime);
    }
}

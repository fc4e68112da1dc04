package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshOffsetAnimation extends Animation {
    public final SwipeRefreshLayout refreshLayout;

    public SwipeRefreshOffsetAnimation(SwipeRefreshLayout swipeRefreshLayout) {
        this.refreshLayout = swipeRefreshLayout;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        int target = swipeRefreshLayout.I - Math.abs(swipeRefreshLayout.H);
        int start = swipeRefreshLayout.F;
        // The offset is relative, so D's current top is subtracted: with F 0, a target of 100 and
        // f 0.5 the goal is 50, and a top of 20 gives a move of 30.
        swipeRefreshLayout.setTargetOffsetTopAndBottom(start + (int) ((target - start) * f) - swipeRefreshLayout.D.getTop());
        ProgressSpinnerDrawable drawable = swipeRefreshLayout.L;
        float scale = 1.0f - f;
        SpinnerRing ring = drawable.ring;
        // Scale is assigned only when it changed, but invalidation is requested on every frame.
        if (scale != ring.scale) {
            ring.scale = scale;
        }
        drawable.invalidateSelf();
    }
}

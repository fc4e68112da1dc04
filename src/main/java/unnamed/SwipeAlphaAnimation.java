/*
 * Fades the SwipeRefreshLayout's progress indicator by setting its alpha on each frame, moving
 * linearly from startAlpha to endAlpha.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeAlphaAnimation extends Animation {
    public final SwipeRefreshLayout layout;
    public final int startAlpha;
    public final int endAlpha;

    public SwipeAlphaAnimation(SwipeRefreshLayout layout, int startAlpha, int endAlpha) {
        this.layout = layout;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // For example, start 76, end 255 and time 0.5 give 76 + 179 * 0.5 = 165.5, which is
        // truncated to 165.
        this.layout.mProgress.setAlpha((int) ((float) this.startAlpha + (float) (this.endAlpha - this.startAlpha) * interpolatedTime));
    }
}

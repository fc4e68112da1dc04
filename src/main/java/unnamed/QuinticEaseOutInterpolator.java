/*
 * Ease-out interpolator using (t − 1)^5 + 1: fast at first, flattening toward 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuinticEaseOutInterpolator implements Interpolator {
    public final int type;

    public QuinticEaseOutInterpolator(int type) {
        this.type = type;
    }

    @Override
    public final float getInterpolation(float input) {
        switch (this.type) {
            // The type is stored but does not matter; every value uses this same curve.
            default:
                float input2 = input - 1.0f;
                // Input 0 gives 0, 1 gives 1, and 0.5 gives 1 − 0.03125 = 0.96875.
                return (input2 * input2 * input2 * input2 * input2) + 1.0f;
        }
    }
}

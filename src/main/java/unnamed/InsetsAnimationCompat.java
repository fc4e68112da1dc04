/*
 * Adapter that exposes a platform WindowInsetsAnimation through InsetsAnimationBase. It forwards
 * duration, interpolated fraction, type mask and fraction updates to the wrapped object.
 */
package unnamed;

import android.view.WindowInsetsAnimation;

public final class InsetsAnimationCompat extends InsetsAnimationBase {

    public final WindowInsetsAnimation animation;

    public InsetsAnimationCompat(WindowInsetsAnimation windowInsetsAnimation) {
        // The base receives 0, null and 0L; every overridden member here reads or writes the
        // wrapped animation, not those base values.
        super(0, null, 0L);
        this.animation = windowInsetsAnimation;
    }

    @Override // unnamed.InsetsAnimationBase
    public final long getDurationMillis() {
        return this.animation.getDurationMillis();
    }

    @Override // unnamed.InsetsAnimationBase
    public final float getInterpolatedFraction() {
        return this.animation.getInterpolatedFraction();
    }

    @Override // unnamed.InsetsAnimationBase
    public final int getTypeMask() {
        return this.animation.getTypeMask();
    }

    @Override // unnamed.InsetsAnimationBase
    public final void setFraction(float f) {
        this.animation.setFraction(f);
    }
}

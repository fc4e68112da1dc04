package unnamed;

import android.view.animation.Interpolator;

/**
 * Delegates to the interpolator currently held by the owner.
 */
public final class InterpolatorWrapper implements Interpolator {

    public final AnimationState owner;

    public InterpolatorWrapper(AnimationState owner) {
        this.owner = owner;
    }

    @Override
    public final float getInterpolation(float input) {
        // Reads owner.interpolator on every call, so replacing it takes effect without creating a
        // new wrapper.
        return this.owner.interpolator.getInterpolation(input);
    }
}

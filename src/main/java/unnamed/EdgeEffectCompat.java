/*
 * Static helpers that call EdgeEffect methods and fall back to older calls when those throw, so
 * callers still get an effect and a distance value.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat {
    /**
     * If the constructor taking an AttributeSet throws, the constructor taking only the context is
     * used.
     */
    public static EdgeEffect create(Context context, AttributeSet attrs) {
        try {
            return new EdgeEffect(context, attrs);
        } catch (Throwable th) {
            return new EdgeEffect(context);
        }
    }

    public static float getDistance(EdgeEffect edgeEffect) {
        try {
            return edgeEffect.getDistance();
        } catch (Throwable th) {
            return 0.0f;
        }
    }

    /**
     * Returns the distance consumed by onPullDistance. If that call throws, onPull is applied
     * instead and 0 is reported as consumed.
     */
    public static float pullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        try {
            return edgeEffect.onPullDistance(deltaDistance, displacement);
        } catch (Throwable th) {
            edgeEffect.onPull(deltaDistance, displacement);
            return 0.0f;
        }
    }
}

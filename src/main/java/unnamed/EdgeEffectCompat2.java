/*
 * Forwards a pull, with its distance and touch position, straight to EdgeEffect.onPull.
 */
package unnamed;

import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat2
{
    public static void pull(final EdgeEffect edgeEffect, final float deltaDistance, final float displacement) {
        edgeEffect.onPull(deltaDistance, displacement);
    }
}

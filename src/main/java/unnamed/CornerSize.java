/*
 * Computes a corner size as a float from the given rectangle.
 */
package unnamed;

import android.graphics.RectF;

public interface CornerSize {
    float measure(RectF rectF);
}

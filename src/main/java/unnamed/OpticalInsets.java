/*
 * Reads a drawable's optical insets through Drawable.getOpticalInsets and returns them unchanged.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.drawable.Drawable;

public abstract class OpticalInsets
{
    public static Insets getOpticalInsets(Drawable drawable)
    {
        Insets opticalInsets;
        opticalInsets = drawable.getOpticalInsets();
        return opticalInsets;
    }
}

/*
 * Turns a Drawable source into an UnownedDrawableResource. The requested size and options are
 * ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableResourceDecoder implements ClassConverter {

    public DrawableResourceDecoder() {

    }

    @Override
    public final boolean handles(Object source, Context2 options) {
        // A non-Drawable source fails this cast with ClassCastException. A null source passes, and
        // true is returned.
        Drawable drawable = (Drawable) source;
        return true;
    }

    @Override
    public final Expression decodeResource(Object source, int width, int height,
                                     Context2 options) {
        Drawable drawable = (Drawable) source;
        // A null source gives null instead of a resource.
        if (drawable != null) {
            return new UnownedDrawableResource(drawable);
        } else {
            return null;
        }
    }

}

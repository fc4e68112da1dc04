/*
 * Wraps a Drawable as a sized resource whose class is the drawable's runtime class and whose
 * recycle does nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableSizedResource extends BaseDrawableResource {
    public DrawableSizedResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public final Class getResourceClass() {
        return this.drawable.getClass();
    }

    // Estimated as four bytes per pixel, never less than one
    @Override
    public final int getSize() {
        Drawable drawable = this.drawable;
        // A 10 by 20 drawable gives 800; one with no intrinsic size reports -1 for each side,
        // giving 4.
        return Math.max(1, drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth() * 4);
    }

    @Override
    public final void recycle() {
    }
}

/*
 * A corner size given as a fixed number of pixels that ignores the bounds rectangle. Equality,
 * hashing and the text form all derive from that single float.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class PixelCornerSize implements CornerSize {
    public final float sizePx;

    public PixelCornerSize(float sizePx) {
        this.sizePx = sizePx;
    }

    @Override
    public final float getCornerSize(RectF rect) {
        return sizePx;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PixelCornerSize)) {
            return false;
        }
        PixelCornerSize pixelCornerSize = (PixelCornerSize) obj;
        // The primitive floats are compared with ==.
        return this.sizePx == pixelCornerSize.sizePx;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.sizePx)});
    }

    @Override
    public final String toString() {
        // For example, a size of 4.0 is rendered as 4.0px.
        return this.sizePx + "px";
    }
}

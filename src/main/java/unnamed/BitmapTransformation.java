/*
 * Adapts a bitmap-only transform to the resource transformation interface. transform checks the
 * requested size and unwraps the bitmap, replacing Integer.MIN_VALUE sizes with the bitmap's own
 * dimensions. It passes Glide's image source to the subclass's transformBitmap and wraps any
 * changed result in a new BitmapResource.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class BitmapTransformation implements ResourceTransformation {
    /**
     * May return the input bitmap unchanged, in which case transform hands back the original
     * expression.
     */
    public abstract Bitmap transformBitmap(ImageSource imageSource, Bitmap bitmap, int i, int i2);

    @Override // unnamed.ResourceTransformation
    public final Expression transform(Context context, Expression expression, int i, int i2) {
        if (!LogUtil.isValidDimensions(i, i2)) {
            StringBuilder sb = new StringBuilder(97);
            sb.append("Cannot apply transformation on width: ");
            sb.append(i);
            sb.append(" or height: ");
            sb.append(i2);
            sb.append(" less than or equal to zero and not Target.SIZE_ORIGINAL");
            throw new IllegalArgumentException(sb.toString());
        }
        ImageSource imageSource = com.bumptech.glide.Glide.get(context).b;
        Bitmap bitmap = (Bitmap) expression.get();
        // For example, a width of Integer.MIN_VALUE on a 640-pixel-wide bitmap becomes 640 before
        // transformBitmap runs.
        if (i == Integer.MIN_VALUE) {
            i = bitmap.getWidth();
        }
        if (i2 == Integer.MIN_VALUE) {
            i2 = bitmap.getHeight();
        }
        Bitmap transformBitmap = transformBitmap(imageSource, bitmap, i, i2);
        // Uses equals, so a result equal to the input reuses the incoming expression instead of
        // allocating a new wrapper.
        if (bitmap.equals(transformBitmap)) {
            return expression;
        }
        return BitmapResource.obtain(imageSource, transformBitmap);
    }
}

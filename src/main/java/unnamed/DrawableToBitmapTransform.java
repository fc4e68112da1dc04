/*
 * Lets a bitmap transform run on a drawable resource. The drawable is drawn into a bitmap
 * resource, the wrapped transform runs on that bitmap, and a changed result is wrapped back as a
 * drawable resource. Cache identity (digest, equals and hashCode) comes from the wrapped transform
 * alone.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;

public final class DrawableToBitmapTransform implements ImageTransform {
    public final ImageTransform wrapped;
    public final boolean strict;

    public DrawableToBitmapTransform(ImageTransform wrapped, boolean strict) {
        this.wrapped = wrapped;
        this.strict = strict;
    }

    @Override
    public final ImageResource transform(Context context, ImageResource resource, int outWidth, int outHeight) {
        ImageSource bitmapPool = com.bumptech.glide.a.a(context).b;
        Drawable drawable = (Drawable) resource.get();
        BitmapHolder transformedResource = DrawableBitmaps.toBitmapResource(bitmapPool, drawable, outWidth, outHeight);

        // Conversion can fail. A non-strict instance then returns the input unchanged, while a
        // strict one reports the failure through Failures.fail.
        if (transformedResource == null) {
            if (!strict) {
                return resource;
            } else {
                Failures.fail(drawable, "Unable to convert ", " to a Bitmap");
                return null;
            }
        }

        ImageResource bitmapTransformed = wrapped.transform(context, transformedResource, outWidth, outHeight);
        // An unchanged result means the transform did nothing, so the temporary bitmap is recycled
        // and the original drawable resource is returned instead of a copy.
        if (bitmapTransformed.equals(transformedResource)) {
            bitmapTransformed.recycle();
            return resource;
        } else {
            Resources resources = context.getResources();
            return new BitmapDrawableHolder(resources, bitmapTransformed);
        }
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        wrapped.updateDigest(messageDigest);
    }

    /**
     * strict plays no part in equality or hashing, so two instances that differ only in strict
     * compare equal and share cache keys.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof DrawableToBitmapTransform) {
            DrawableToBitmapTransform other = (DrawableToBitmapTransform) o;
            return wrapped.equals(other.wrapped);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return wrapped.hashCode();
    }
}

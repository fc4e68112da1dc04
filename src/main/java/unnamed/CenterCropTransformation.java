/*
 * Center-crops a bitmap: it scales the image so it covers the requested size, centres it, and
 * draws it into a bitmap taken from the given ImageSource. The fixed identifier bytes, equals and
 * hashCode together make every instance count as the same transformation for cache keys.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.security.MessageDigest;

public final class CenterCropTransformation extends BitmapTransformation {
    public static final byte[] CENTER_CROP_ID_BYTES =
            "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(Key.CHARSET);

    /**
     * Feeds only the constant identifier bytes into the digest, so each instance adds the same
     * data to a disk cache key.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest pMessageDigest) {
        pMessageDigest.update(CENTER_CROP_ID_BYTES);
    }

    // Scales the bitmap to fill the requested size and crops the overflow around the center
    @Override
    public final Bitmap transformBitmap(ImageSource pImageSource,
                                        Bitmap pBitmap, int pWidth, int pHeight) {
        // A bitmap that already has the exact target size is returned as the same object, with no
        // copy and no ImageSource request.
        if (pBitmap.getWidth() == pWidth && pBitmap.getHeight() == pHeight) {
            return pBitmap;
        }
        Matrix matrix = new Matrix();
        // Comparing the cross products compares the two aspect ratios without float division.
        int widthCross = pBitmap.getWidth() * pHeight;
        int heightCross = pBitmap.getHeight() * pWidth;
        float dx = 0.0F;
        float scale;
        float dy;
        // If the source is wider than the target in proportion, height sets the scale and the
        // width overflow is centred. Example: 200x100 into 100x100 gives 20000 > 10000, scale 1.0,
        // dx = (100 - 200) * 0.5 = -50, dy = 0.
        if (widthCross > heightCross) {
            scale = (float) pHeight / pBitmap.getHeight();
            dx = (pWidth - pBitmap.getWidth() * scale) * 0.5F;
            dy = 0.0F;
        } else {
            scale = (float) pWidth / pBitmap.getWidth();
            dy = (pHeight - pBitmap.getHeight() * scale) * 0.5F;
        }
        matrix.setScale(scale, scale);
        // Adding 0.5 before the int cast rounds the offset, but the cast truncates toward zero. So
        // dx -50 becomes (int) -49.5 = -49.
        matrix.postTranslate((int) (dx + 0.5F), (int) (dy + 0.5F));
        Bitmap result = pImageSource.get(pWidth, pHeight,
                pBitmap.getConfig() != null ? pBitmap.getConfig() : Bitmap.Config.ARGB_8888);
        result.setHasAlpha(pBitmap.hasAlpha());
        BitmapDrawUtils.applyMatrix(pBitmap, result, matrix);
        return result;
    }

    @Override
    public final boolean equals(Object pOther) {
        // Any two instances are equal, which matches the constant hashCode below.
        return pOther instanceof CenterCropTransformation;
    }

    @Override
    public final int hashCode() {
        return -599754482;
    }
}

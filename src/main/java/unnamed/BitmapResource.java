/*
 * Wraps a non-null Bitmap together with the cache it goes back to, exposing it as a sized
 * resource. obtain returns null for a null bitmap instead of failing, recycle hands the bitmap to
 * the cache, and release only prepares the bitmap for drawing.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapResource implements Expression, Releasable {
    public final Bitmap bitmap;
    public final BitmapCache bitmapPool;

    public BitmapResource(BitmapCache bitmapCache, Bitmap bitmap) {
        ViewUtils2.checkNotNull(bitmap, "Bitmap must not be null");
        this.bitmap = bitmap;
        ViewUtils2.checkNotNull(bitmapCache, "BitmapPool must not be null");
        this.bitmapPool = bitmapCache;
    }

    /**
     * Null-tolerant factory; the constructor itself rejects a null bitmap or a null cache.
     */
    public static BitmapResource obtain(BitmapCache bitmapCache, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapResource(bitmapCache, bitmap);
    }

    @Override
    public final void release() {
        this.bitmap.prepareToDraw();
    }

    @Override
    public final void recycle() {
        this.bitmapPool.put(this.bitmap);
    }

    @Override
    public final Class getResourceClass() {
        return Bitmap.class;
    }

    @Override
    public final Object get() {
        return this.bitmap;
    }

    @Override
    public final int getSize() {
        return EventLogger2.getBitmapByteSize(this.bitmap);
    }
}

/*
 * Decodes an ImageDecoder.Source into a Bitmap sized through a HeaderListener built from the
 * requested width, height and options. The Bitmap is wrapped in a BitmapResource tied to this
 * decoder's pool. handles() accepts every source that passes ObjectChecks.check, so decode()
 * depends on callers passing an ImageDecoder.Source.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.util.Log;

import java.io.IOException;

public final class BitmapSourceDecoder implements ClassConverter {
   public final BitmapPool bitmapPool = new BitmapPool(6);

   @Override
   public final boolean handles(Object source, Context2 options) {
      ObjectChecks.check(source);
      return true;
   }

   @Override
   public final Expression decode(Object source, int width, int height, Context2 options) throws IOException {
      // The cast throws ClassCastException for any other source type, because handles() does not
      // filter by type.
      return this.decodeBitmap((ImageDecoder.Source) source, width, height, options);
   }

   public final BitmapResource decodeBitmap(ImageDecoder.Source source, int width, int height, Context2 options) throws IOException {
      Bitmap bitmap = ImageDecoder.decodeBitmap(source, new HeaderListener(width, height, options));
      // Level 2 is Log.VERBOSE, so the size comparison is built only when verbose logging is
      // enabled for this tag.
      if (Log.isLoggable("BitmapImageDecoder", 2)) {
         StringBuilder sb = new StringBuilder();
         sb.append("Decoded [")
                 .append(bitmap.getWidth())
                 .append("x")
                 .append(bitmap.getHeight())
                 .append("] for [")
                 .append(width)
                 .append("x")
                 .append(height)
                 .append("]");
         Log.v("BitmapImageDecoder", sb.toString());
      }

      // Every resource shares this decoder's single pool.
      return new BitmapResource(this.bitmapPool, bitmap);
   }
}

/*
 * Contract for reading an image's type, alpha presence and orientation from its header, decoding
 * it into a Bitmap, and releasing the source with close.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;

public interface ImageHeaderReader {
    Bitmap decodeBitmap(BitmapFactory.Options options);

    ImageHeaderParser$ImageType getType() throws IOException;

    boolean hasAlpha() throws IOException;

    int readOrientation() throws IOException;

    void close();
}

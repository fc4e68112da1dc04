/*
 * Decodes, through one converter interface, either animated images from a ByteBuffer or bitmaps
 * already loaded, depending on decodeType. Type 0 treats delegate as an ImageDecoderHolder, checks
 * the header with its parsers and decodes through the platform ImageDecoder. Any other type treats
 * delegate as an ImageSource and wraps the input's bitmap. The input and the delegate are cast
 * according to decodeType, so a mismatched pair fails with ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ImageDecoderEntry implements ClassConverter {

    public final int decodeType;
    public final Object delegate;

    public ImageDecoderEntry(Object delegate, int decodeType) {
        this.decodeType = decodeType;
        this.delegate = delegate;
    }

    @Override
    public final boolean canDecode(Object any, LoadOptions options) throws IOException {
        boolean result;
        switch (decodeType) {
            case 0: {
                ByteBuffer bb = (ByteBuffer) any;
                // The header type is found with the holder's parser list, read from the buffer
                // passed in.
                ImageHeaderParser$ImageType type = IconLoader.getImageType(((ArrayList) ((ImageDecoderHolder) delegate).parsers), bb);
                // Only animated images are handled by this decoder
                result = type == ImageHeaderParser$ImageType.ANIMATED_WEBP || Build.VERSION.SDK_INT >= 31 && type == ImageHeaderParser$ImageType.ANIMATED_AVIF;
            }
            break;

            default: {
                BitmapRef ps = (BitmapRef) any;
                // Every BitmapRef is accepted without inspection.
                result = true;
            }
        }
        return result;
    }

    @Override
    public final DecodedResource decode(Object any, int width, int height, LoadOptions options) throws IOException {
        DecodedResource ps2;
        switch (decodeType) {
            case 0: {
                Object obj = any;
                // ImageDecoder.createSource needs Android API level 28 or later.
                ImageDecoder.Source source = ImageDecoder.createSource((ByteBuffer) obj);
                ps2 = ImageDecoderHolder.decode(source, width, height, options);
            }
            break;
            default: {
                Object ps = any;
                Bitmap bitmap = ((BitmapRef) ps).getBitmap();
                ImageSource iss = (ImageSource) delegate;
                // The bitmap is wrapped together with the ImageSource taken from delegate.
                ps2 = BitmapResourceUtils.obtain(iss, bitmap);
            }
        }
        return ps2;
    }
}

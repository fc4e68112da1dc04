/*
 * Decodes images from a ParcelFileDescriptor by wrapping it in an ImageDecodeHelper along with
 * streamDecoder's parsers and buffer pool. It then hands that helper to streamDecoder.decode with
 * the requested width, height and options. canDecode refuses some descriptors based on device
 * maker, size and fingerprint before decode is reached.
 */
package unnamed;

import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * A {@link ClassConverter} that decodes {@link ParcelFileDescriptor}s.
 */
public final class ParcelFileDescriptorDecoder implements ClassConverter {
    public final ImageDownsampler streamDecoder;

    public ParcelFileDescriptorDecoder(ImageDownsampler streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public final boolean canDecode(Object source, Context2 options) {
        ParcelFileDescriptor fileDescriptor = (ParcelFileDescriptor) source;
        // Descriptors larger than 0.5 GB are not decoded on HUAWEI/HONOR devices, nor under Robolectric.
        String name = Build.MANUFACTURER;
        // The limit is 512 * 1024 * 1024 = 536,870,912 bytes, and the maker name is compared
        // without case. For example, a 600 MB file on a device reporting "honor" is refused, but
        // the same file from another maker is accepted. The Robolectric fingerprint refuses
        // descriptors of any size.
        if ((("HUAWEI".equalsIgnoreCase(name) || "HONOR".equalsIgnoreCase(name))
                && fileDescriptor.getStatSize() > 512 * 1024 * 1024 /* 0.5 GB */)
                || "robolectric".equals(Build.FINGERPRINT)) {
            return false;
        }
        return true;
    }

    @Override
    public final Expression decode(Object source, int width,
                                    int height, Context2 options)
            throws IOException {
        ParcelFileDescriptor fileDescriptor = (ParcelFileDescriptor) source;
        return streamDecoder.decode(new ImageDecodeHelper(fileDescriptor, streamDecoder.parsers, streamDecoder.bufferPool),
          width, height, options, ImageDownsampler.EMPTY_CALLBACKS);
    }
}

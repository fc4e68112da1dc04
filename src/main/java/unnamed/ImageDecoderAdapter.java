/*
 * Adapts two decoders to one decoding interface, with the int type picking the source kind. Type 0
 * takes an InputStream and decodes through the platform ImageDecoder. Any other type takes a
 * ByteBuffer and passes it to a ByteBufferDecoder. handles() runs before decode() and decides
 * whether this adapter takes the source.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ImageDecoderAdapter implements ClassConverter {
    public final int type;
    /**
     * Its runtime class depends on type: ImageDecoderHelper for type 0, ByteBufferDecoder
     * otherwise; the casts below rely on that pairing.
     */
    public final Object decoder;

    public ImageDecoderAdapter(Object decoder, int i) {
        this.type = i;
        this.decoder = decoder;
    }

    @Override
    public final boolean handles(Object source, Context2 options) throws IOException {
        boolean animated = true;
        switch (this.type) {
            case 0:
                InputStream is = (InputStream) source;
                ImageDecoderHelper helper = (ImageDecoderHelper) this.decoder;
                ImageHeaderParser$ImageType type =
                        IconLoader.getType((ArrayList) helper.parsers, is, (ByteArrayPool) helper.pool);
                // Accepts animated WebP on any API level, and animated AVIF only from API 31 on.
                // For example, animated AVIF on API 30 gives false, and a static image always
                // gives false.
                if (type != ImageHeaderParser$ImageType.ANIMATED_WEBP
                        && (Build.VERSION.SDK_INT < 31
                                || type != ImageHeaderParser$ImageType.ANIMATED_AVIF)) {
                    animated = false;
                }
                break;
            default:
                // For buffer sources nothing is inspected, so handles() returns true.
                ByteBuffer buffer = (ByteBuffer) source;
                break;
        }
        return animated;
    }

    @Override
    public final Expression decode(Object source, int width, int height, Context2 options) throws IOException {

        switch (this.type) {

            case 0: {
                InputStream stream = (InputStream) source;

                // The whole stream is read into a ByteBuffer first, because an ImageDecoder source
                // is created from a buffer here, not from the stream.
                ImageDecoder.Source decoderSource =
                        ImageDecoder.createSource(
                                StreamUtils.toByteBuffer(stream));

                return ImageDecoderHelper.decodeSource(
                        decoderSource,
                        width,
                        height,
                        options);
            }

            default: {
                ByteBuffer buffer = (ByteBuffer) source;
                ByteBufferDecoder decoder = (ByteBufferDecoder) this.decoder;

                ArrayList parsers =
                        decoder.parsers;
                ByteArrayPool pool =
                        decoder.pool;

                // Bundles the buffer with the decoder's own parsers and pool, so the decoder can
                // sniff the format the same way as the stream path.
                ByteBufferList input = new ByteBufferList();
                input.buffer = buffer;
                input.parsers = parsers;
                input.pool = pool;

                return decoder.decode(
                        input,
                        width,
                        height,
                        options,
                        ByteBufferDecoder.DEFAULT_OPTION);
            }
        }
    }
}

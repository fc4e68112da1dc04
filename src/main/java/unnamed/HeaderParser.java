/*
 * Declares queries on encoded image data: its type, whether it has alpha, and its orientation.
 * Each is offered for a ByteBuffer and for an InputStream, and the alpha and orientation reads
 * also take a ByteArrayPool.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface HeaderParser {
    ImageHeaderParser.ImageType getType(ByteBuffer buffer) throws IOException;

    boolean hasAlpha(ByteBuffer buffer, ByteArrayPool pool) throws IOException;

    int getOrientation(ByteBuffer buffer, ByteArrayPool pool) throws IOException;

    ImageHeaderParser.ImageType getType(InputStream stream) throws IOException;

    int getOrientation(InputStream stream, ByteArrayPool pool) throws IOException;

    boolean hasAlpha(InputStream stream, ByteArrayPool pool) throws IOException;
}

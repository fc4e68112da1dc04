/*
 * Adapts a DataBuffer to java.io.InputStream. Single-byte and bulk reads go to the buffer's
 * readByte and read methods, and available() reports the buffer's size.
 */
package unnamed;

import java.io.InputStream;

public final class BufferInputStream extends InputStream {
    public final DataBuffer source;

    public BufferInputStream(DataBuffer buffer) {
        this.source = buffer;
    }

    @Override
    public final int available() {
        // size is a long, so it is clamped to Integer.MAX_VALUE first; a plain int cast could wrap
        // a very large size to a negative count.
        return (int) Math.min(this.source.size, 2147483647L);
    }

    @Override
    public final void close() {
    }

    @Override
    public final int read() {
        DataBuffer buffer = this.source;
        if (buffer.size > 0) {
            // Masking with 255 maps a signed byte such as -1 to 255, so only the -1 below means
            // end of stream.
            return buffer.readByte() & 255;
        }
        return -1;
    }

    @Override
    public final String toString() {
        return source + ".inputStream()";
    }

    @Override
    public final int read(byte[] bytes, int offset, int length) {
        // getClass() on a null array throws NullPointerException before the buffer is touched.
        bytes.getClass();
        return source.read(bytes, offset, length);
    }
}

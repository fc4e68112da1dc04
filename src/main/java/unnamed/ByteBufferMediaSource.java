/*
 * Lets the Android media framework read from an in-memory ByteBuffer. It reports the buffer's
 * limit as the size and serves each read by moving the buffer's own position, so reads change that
 * shared position.
 */
package unnamed;

import android.media.MediaDataSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferMediaSource extends MediaDataSource {
    public final ByteBuffer buffer;

    public ByteBufferMediaSource(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        return (long) this.buffer.limit();
    }

    @Override
    public final int readAt(long position, byte[] bytes, int offset, int size) {
        ByteBuffer byteBuffer = this.buffer;
        // Any position at or past the limit returns -1, meaning end of data.
        if (position >= ((long) byteBuffer.limit())) {
            return -1;
        }
        ((Buffer) byteBuffer).position((int) position);
        // Copies what remains, up to size; with limit 100, position 90 and size 20, this reads 10
        // bytes.
        int min = Math.min(size, byteBuffer.remaining());
        byteBuffer.get(bytes, offset, min);
        return min;
    }
}

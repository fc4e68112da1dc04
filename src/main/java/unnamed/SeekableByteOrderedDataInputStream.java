/*
 * Adds absolute seeking by marking the stream start with an unlimited read limit, then resetting
 * to that mark for backward seeks.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableByteOrderedDataInputStream extends ByteOrderedDataInputStream {
    public SeekableByteOrderedDataInputStream(byte[] bytes) {
        super(bytes);
        input.mark(Integer.MAX_VALUE);
    }

    public SeekableByteOrderedDataInputStream(InputStream stream) {
        super(stream);
        if (!stream.markSupported()) {
            ThrowHelper.throwIllegalArgument(
                    "Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset"
            );
            throw null;
        }
        input.mark(Integer.MAX_VALUE);
    }

    public final void seek(long offset) throws IOException {
        int position = this.position;
        // E.g. at position 10, seek(4) resets to 0 and then advances 4, while seek(15) advances 5;
        // offsets above int range are truncated by the cast.
        if (position > offset) {
            this.position = 0;
            input.reset();
        } else {
            offset -= (long) position;
        }
        advance((int) offset);
    }
}

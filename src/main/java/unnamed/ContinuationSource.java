/*
 * Reads the bytes of one HTTP/2 header block that may be split over several frames. Each read
 * returns at most the bytes left in the current frame. At a frame boundary it skips the padding
 * and stops if flag bit 4 is set; otherwise it parses the next 9-byte frame header: a 24-bit
 * length, a type, flags and a 31-bit stream id. The next frame must be of type 9 and carry the
 * same stream id. The fields hold the state between calls, so reads must be sequential on one
 * source.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ContinuationSource implements Source {

    public int streamId;
    public int padding;
    public int flags;
    public int length;
    /**
     * Bytes left in the current frame; at 0 the next read parses a new frame header.
     */
    public int remaining;
    public final BufferedSource source;

    public ContinuationSource(BufferedSource source) {
        source.getClass();
        this.source = source;
    }

    @Override
    public long read(Buffer2 buffer, long length) {
        try {
            buffer.getClass();
            int i;
            do {
                int i2 = this.remaining;
                BufferedSource bufferedSource = this.source;
                if (i2 != 0) {
                    // Capped at remaining so that one read never crosses into the next frame's
                    // header.
                    long read = bufferedSource.read(buffer, Math.min(length, i2));
                    if (read == -1) {
                        return -1L;
                    }
                    this.remaining -= (int) read;
                    return read;
                }
                // Padding is skipped once, then zeroed so it is not skipped again for the next
                // frame.
                bufferedSource.skip(this.padding);
                this.padding = 0;
                if ((this.flags & 4) != 0) {
                    return -1L;
                }
                // Keeps the previous stream id so the new header can be compared with it below.
                i = this.streamId;
                int l = Streams.readInt24(bufferedSource);
                this.remaining = l;
                this.length = l;
                int readByte = bufferedSource.readByte() & 255;
                this.flags = bufferedSource.readByte() & 255;
                Logger logger = FrameLogging.logger;
                if (logger.isLoggable(Level.FINE)) {
                    EmptyBuffer emptyBuffer = FrameHeaderFormatter.prefix;
                    logger.fine(FrameHeaderFormatter.formatHeader(this.streamId, l, true, readByte, this.flags));
                }
                // The mask clears the reserved top bit of the stream id.
                this.streamId = bufferedSource.readInt() & Integer.MAX_VALUE;
                if (readByte != 9) {
                    throw new IOException(readByte + " != TYPE_CONTINUATION");
                }
            } while (this.streamId == i);
            ExceptionThrowers.throwIOException("TYPE_CONTINUATION streamId changed");
            return 0L;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void close() {
    }

    @Override
    public Timeout2 timeout() {
        return this.source.timeout();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

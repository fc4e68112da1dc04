/*
 * Reads bytes from an InputStream into the tail segment of a Buffer2, checking the Timeout2 before
 * each read. One call fills at most the free room of a single 8192-byte segment, so it may return
 * fewer bytes than asked, and it returns -1 at end of stream. close and timeout pass straight
 * through to the wrapped stream and timeout.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

public final class BufferSource implements Source {
    public final InputStream input;
    public final Timeout2 timeout;

    public BufferSource(InputStream in, Timeout2 timeout) {
        this.input = in;
        this.timeout = timeout;
    }

    /**
     * Returns the number of bytes added to sink, 0 for a zero count, or -1 at end of stream; a
     * negative count is rejected before any read.
     */
    @Override
    public final long read(Buffer2 sink, long byteCount) throws IOException {
        if(byteCount == 0L) return 0L;
        if(byteCount < 0L) Preconditions.throwIllegalArgument(ColumnHelper.concatLong(byteCount, "byteCount < 0: "));

        try {
            // The timeout is checked before each blocking read, not while the read is in progress.
            timeout.throwIfReached();
            Segment tail = sink.writableSegment(1);
            // The read is capped by the room left in the tail segment: with limit 8000 and
            // byteCount 1000 it reads at most min(1000, 192) = 192 bytes.
            int maxToCopy = (int) Math.min(byteCount, (long) (8192 - tail.limit));
            int bytesRead = input.read(tail.data, tail.limit, maxToCopy);
            if(bytesRead == -1) {
                // At end of stream, a tail segment that holds no unread bytes (pos == limit) is
                // unlinked through pop, which sets sink.head, and goes back to SegmentPool, so the
                // sink keeps no empty segment.
                if(tail.pos == tail.limit) {
                    sink.head = tail.pop();
                    SegmentPool.recycle(tail);
                }

                return -1L;
            } else {
                // limit and size grow by the same amount, so the buffer's byte count stays in step
                // with its segments.
                tail.limit += bytesRead;
                sink.size += (long) bytesRead;
                return (long) bytesRead;
            }
        } catch(AssertionError e) {
            Logger logger = OkioLog.logger;
            // Only an AssertionError that has a cause and whose message contains "getsockname
            // failed" is rethrown as an IOException; any other AssertionError propagates
            // unchanged.
            if(e.getCause() != null) {
                String message = e.getMessage();
                boolean result;
                if(message != null)
                    result = StringSearch.contains(message, "getsockname failed", false);
                else
                    result = false;
                if(result)
                    throw new IOException(e);
            }

            throw e;
        }
    }

    @Override
    public final Timeout2 timeout() {
        return timeout;
    }

    @Override
    public final void close() throws IOException {
        input.close();
    }

    @Override
    public final String toString() {
        return "source(" + input + ")";
    }
}

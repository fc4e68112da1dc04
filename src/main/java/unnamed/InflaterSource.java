/*
 * Source that decompresses data from a buffered input with a java.util.zip Inflater. Each read
 * feeds the inflater from the source's head segment when it needs input. It inflates into the
 * sink's writable tail segment, then skips from the source exactly the bytes the inflater
 * consumed. A read returns the bytes produced, or -1 once the stream is finished or needs a
 * dictionary. close ends the inflater before closing the source.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements Source {
    /**
     * How many bytes from the current head segment were given to the inflater but not yet skipped
     * from the source.
     */
    public int remainingInput;
    public boolean closed;
    public final BufferedInput source;
    public final Inflater inflater;

    public InflaterSource(BufferedInput source, Inflater inflater) {
        this.source = source;
        this.inflater = inflater;
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        try {
            sink.getClass();
            // A negative byteCount falls past the loop to the illegal-argument helper.
            while (byteCount >= 0L) {
                if (!this.closed) {
                    BufferedInput source = this.source;
                    Inflater inflater = this.inflater;
                    long bytesRead;
                    if (byteCount != 0L) {
                        try {
                            BufferSegment tail = sink.writableSegment(1);
                            // Capped by the free space left in the tail segment's 8192-byte array,
                            // e.g. a tail limit of 8000 allows at most 192 bytes.
                            int toRead = (int) Math.min(byteCount, 8192 - tail.limit);
                            // hand the next buffered segment of compressed data to the inflater
                            if (inflater.needsInput() && !source.exhausted()) {
                                BufferSegment head = source.buffer.head;
                                head.getClass();
                                int limit = head.limit;
                                int pos = head.pos;
                                int count = this.remainingInput = limit - pos;
                                inflater.setInput(head.data, pos, count);
                            }
                            int inflated = inflater.inflate(tail.data, tail.limit, toRead);
                            int remaining = this.remainingInput;
                            if (remaining != 0) {
                                // For example, 100 bytes given with 30 still held by the inflater
                                // means 70 are skipped from the source and 30 stay pending.
                                int consumed = remaining - inflater.getRemaining();
                                this.remainingInput -= consumed;
                                source.skip(consumed);
                            }
                            if (inflated > 0) {
                                tail.limit += inflated;
                                long size = sink.size;
                                bytesRead = inflated;
                                sink.size = size + bytesRead;
                            } else {
                                // Nothing was inflated, so an empty tail segment is unlinked and
                                // recycled rather than left in the sink.
                                if (tail.pos == tail.limit) {
                                    sink.head = tail.pop();
                                    SegmentCache.recycle(tail);
                                }
                                bytesRead = 0L;
                            }
                        } catch (DataFormatException e) {
                            throw new IOException(e);
                        }
                    } else {
                        bytesRead = 0L;
                    }
                    if (bytesRead > 0L) {
                        return bytesRead;
                    }
                    // The stream has not ended, so more input is needed; an exhausted source then
                    // means truncated data.
                    if (!inflater.finished() && !inflater.needsDictionary()) {
                        if (source.exhausted()) {
                            throw new EOFException("source exhausted prematurely");
                        }
                        continue;
                    }
                    return -1L;
                }
                // Reading after close fails with an illegal-state error.
                ExceptionUtils.illegalState("closed");
                return 0L;
            }
            Preconditions.throwIllegalArgument(ColumnHelper.withNumber(byteCount, "byteCount < 0: "));
            return 0L;
        } catch (Throwable thrown) {
            // Rethrows IOException and other errors unchanged, even though read declares no
            // checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        // A second close does nothing.
        if (this.closed) {
            return;
        }
        this.inflater.end();
        this.closed = true;
        this.source.close();
    }

    @Override
    public final Timeout2 timeout() {
        // Uses the timeout of the upstream source beneath the buffer.
        return this.source.upstream.timeout();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the throwable leaves unchanged; the return type only
        // lets callers write throw.
        throw (T) thrown;
    }
}

/*
 * Forwards writes, flushes and closes to a sink, running each call between timeout.enter() and a
 * timedOut() check. An IOException raised after the deadline is replaced by wrapTimeout's
 * exception, and a call that succeeds after the deadline still throws one. Writes are cut into
 * chunks that end on segment boundaries, so the deadline applies to each chunk rather than to the
 * whole write.
 */
package unnamed;

import java.io.IOException;

public final class TimeoutSink implements Sink {
    public final WritableSink sink;
    public final Timeout timeout;

    public TimeoutSink(Timeout timeout, WritableSink sink) {
        this.timeout = timeout;
        this.sink = sink;
    }

    @Override
    public final void close() {
        WritableSink sink = this.sink;
        Timeout timeout = this.timeout;
        timeout.enter();
        try {
            try {
                sink.close();
            } catch (final Exception e) {
                if (e instanceof IOException) {
                    // Non-IO exceptions pass through unchanged, and the outer catch still calls
                    // timedOut before rethrowing.
                    throw sneakyThrow(timeout.timedOut() ? timeout.wrapTimeout((IOException) e) : e);
                }
                throw e;
            }
        } catch (final Throwable e) {
            timeout.timedOut();
            throw e;
        }
        // A call that succeeds after the deadline still fails, with a timeout exception that has
        // no cause.
        if (timeout.timedOut()) {
            throw sneakyThrow(timeout.wrapTimeout(null));
        }
    }

    @Override
    public final void flush() {
        WritableSink sink = this.sink;
        Timeout timeout = this.timeout;
        timeout.enter();
        try {
            try {
                sink.flush();
            } catch (final Exception e) {
                if (e instanceof IOException) {
                    throw sneakyThrow(timeout.timedOut() ? timeout.wrapTimeout((IOException) e) : e);
                }
                throw e;
            }
        } catch (final Throwable e) {
            timeout.timedOut();
            throw e;
        }
        if (timeout.timedOut()) {
            throw sneakyThrow(timeout.wrapTimeout(null));
        }
    }

    @Override
    public final Timeout2 timeout() {
        return timeout;
    }

    @Override
    public final String toString() {
        return "AsyncTimeout.sink(" + sink + ")";
    }

    @Override
    public final void write(Buffer2 source, long byteCount) {
        // byteCount must lie within the source's size.
        IconLoader.checkOffsetAndCount(source.size, 0L, byteCount);
        while (true) {
            long toWrite = 0;
            if (byteCount <= 0) {
                return;
            }

            // Count how many bytes to write. This loop guarantees we split on a segment boundary.
            for (Segment s = source.head; toWrite < 65536L; s = s.next) {
                int segmentSize = s.limit - s.pos;
                toWrite += segmentSize;
                if (toWrite >= byteCount) {
                    toWrite = byteCount;
                    break;
                }
            }

            // Emit one write. Only this section is subject to the timeout.
            WritableSink sink = this.sink;
            Timeout timeout = this.timeout;

            timeout.enter();
            try {
                try {
                    sink.write(source, toWrite);
                } catch (final Exception e) {
                    if (e instanceof IOException) {
                        throw sneakyThrow(timeout.timedOut() ? timeout.wrapTimeout((IOException) e) : e);
                    }
                    throw e;
                }
            } catch (final Throwable e) {
                timeout.timedOut();
                throw e;
            }
            if (timeout.timedOut()) {
                throw sneakyThrow(timeout.wrapTimeout(null));
            }
            // Each pass recounts from source.head, so sink.write must have removed the bytes it
            // wrote.
            byteCount -= toWrite;
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return is never produced. It lets callers write throw
        // sneakyThrow(...) so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}

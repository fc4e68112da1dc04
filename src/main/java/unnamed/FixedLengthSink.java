package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * A {@link Sink} that forwards to a delegate and checks an expected length (-1 if unknown).
 * A {@link ProtocolException} will be thrown when :
 * <ul>
 * <li>more bytes are written than expected,</li>
 * <li>the sink is closed before the expected number of bytes was written.</li>
 * </ul>
 */
public final class FixedLengthSink implements Sink {

    public final Http2Stream owner;

    /** The sink where the data really goes through. */
    public final Sink delegate;

    /** Number of bytes written so far. */
    public long bytesWritten;

    /** Expected number of bytes, or -1 if unknown. */
    public final long expectedLength;
    public boolean closed;
    public boolean failed;

    public FixedLengthSink(Http2Stream http2Stream, Sink sink, long expectedLength) {
        owner = http2Stream;
        delegate = sink;
        this.expectedLength = expectedLength;
    }

    /** Closes the delegate once; later calls do nothing. */
    @Override
    public final void close() {
        // Checked exceptions are rethrown through sneakyThrow, since this override declares none.
        try {
            if (closed) return;
            // Set before the length check, so a close that throws is not retried.
            closed = true;
            // A short body throws here before the delegate is closed or the owner is notified.
            if (expectedLength != -1L && bytesWritten != expectedLength) {
                throw new ProtocolException("unexpected end of stream");
            }
            try {
                closeDelegate();
                // On success the owner is still notified, with a null exception.
                handleIoException(null);
            } catch (IOException e) {
                throw handleIoException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Reports the end of the body to the owner once; later calls return {@code e} unchanged. */
    public final IOException handleIoException(IOException e) {
        // Guards a single finishWithError call, whether it comes from success or error.
        if (failed) return e;
        failed = true;

        return Http2Stream.finishWithError(owner, e, 2);
    }

    @Override
    public final void flush() {
        try {
            try {
                flushDelegate();
            } catch (IOException e) {
                throw handleIoException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void flushDelegate() throws IOException {
        delegate.flush();
    }

    /** Timeout of this sink is the delegate one. */
    @Override
    public final Timeout2 timeout() {
        return delegate.timeout();
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "(" + delegate + ")";
    }

    @Override
    public final void write(Buffer2 source, long byteCount) {
        try {
            if (closed) {
                Checks.fail("closed");
                return;
            }
            // Checked before writing, so an oversized write never reaches the delegate; e.g.
            // expected 100, written 90 and byteCount 20 report 110.
            if (expectedLength != -1L && bytesWritten + byteCount > expectedLength) {
                throw new ProtocolException("expected " + expectedLength
                        + " bytes but received " + (bytesWritten + byteCount));
            }
            try {
                delegate.write(source, byteCount);
                // Counted only after the delegate accepts the bytes.
                bytesWritten += byteCount;
            } catch (IOException e) {
                throw handleIoException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void closeDelegate() throws IOException {
        delegate.close();
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

/*
 * Wraps a BufferSource so that each read and close runs inside a TimeoutGuard window: enter before
 * delegating, exit afterwards, and turn a timed-out exit into the guard's timeout exception. Both
 * methods follow the same bracket, and exit runs on both the normal and the throwing path.
 */
package unnamed;

import java.io.IOException;

public final class TimeoutSource implements Source {
    public final TimeoutGuard timeout;
    public final BufferSource source;

    public TimeoutSource(TimeoutGuard timeout, BufferSource source) {
        this.timeout = timeout;
        this.source = source;
    }

    @Override public long read(DataBuffer buffer, long j) {
        try {
            BufferSource source = this.source;
            TimeoutGuard timeout = this.timeout;
            // enter must come before the delegated call so that the guard times the whole
            // operation.
            timeout.enter();
            long read;
            try {
                try {
                    // the wrapped source may throw IOException without declaring it
                    if (false) {
                        throw new IOException();
                    }
                    read = source.read(buffer, j);
                } catch (IOException e) {
                    // If the guard reports a timeout, the IOException becomes the cause of the
                    // timeout exception; otherwise it propagates unchanged.
                    if (timeout.exit()) {
                        throw timeout.newTimeoutException(e);
                    }
                    throw e;
                }
            } catch (Throwable th) {
                timeout.exit();
                throw th;
            }
            // A read that succeeded but finished after the deadline still fails, with a timeout
            // exception that has no cause.
            if (timeout.exit()) {
                throw timeout.newTimeoutException(null);
            }
            return read;
        } catch (Throwable undeclared) {
            // Checked exceptions propagate without wrapping, even though read declares none.
            throw sneakyThrow(undeclared);
        }
    }

    @Override public void close() {
        try {
            BufferSource source = this.source;
            TimeoutGuard timeout = this.timeout;
            timeout.enter();
            try {
                try {
                    // the wrapped source may throw IOException without declaring it
                    if (false) {
                        throw new IOException();
                    }
                    source.close();
                } catch (IOException e) {
                    // The same timeout conversion as in read applies when closing.
                    if (timeout.exit()) {
                        throw timeout.newTimeoutException(e);
                    }
                    throw e;
                }
            } catch (Throwable th) {
                timeout.exit();
                throw th;
            }
            if (timeout.exit()) {
                throw timeout.newTimeoutException(null);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Exposes the same guard that brackets read and close.
     */
    @Override public TimeoutSettings timeout() {
        return this.timeout;
    }

    @Override public String toString() {
        // The text form includes the wrapped source's own string.
        return "AsyncTimeout.source(" + this.source + ")";
    }

    // rethrows checked exceptions that the interface methods do not declare
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * A sink that forwards writes and flushes to a codec's underlying sink until closed, using its own
 * timeout wrapper over that sink's timeout.
 */
package unnamed;

public final class SinkWrapper implements Sink {
    public final StreamCodec connection;
    public final DelegatingTimeout timeout;
    public boolean closed;

    public SinkWrapper(StreamCodec connection) {
        this.connection = connection;
        this.timeout = new DelegatingTimeout(connection.sink.timeout());
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;

        DelegatingTimeout t = this.timeout;
        Timeout2 prevDelegate = t.delegate;
        // Closing detaches the timeout by swapping in Timeout2.NONE and clearing the old
        // delegate's deadline and timeout, then sets the codec state to 3.
        t.delegate = Timeout2.NONE;
        prevDelegate.clearDeadline();
        prevDelegate.clearTimeout();

        this.connection.state = 3;
    }

    @Override
    public final void flush() {
        // A flush after close is ignored, while a write after close fails.
        if (!this.closed) {
            this.connection.sink.flush();
        }
    }

    @Override public final Timeout2 timeout() {
        return this.timeout;
    }

    @Override
    public final void v(Buffer2 source, long byteCount) {
        if (!this.closed) {
            Streams.checkOffsetAndCount(source.size, 0L, byteCount);
            this.connection.sink.v(source, byteCount);
        } else {
            ExceptionUtils.fail("closed");
        }
    }
}

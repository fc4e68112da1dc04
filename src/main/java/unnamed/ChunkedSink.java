/*
 * Writes a chunked HTTP body to the codec's sink: each non-empty write becomes one chunk, and
 * close appends the final zero-length chunk. A ForwardingTimeout wraps the sink's timeout so that
 * close can detach it. After close, flush does nothing and write fails; close and flush are
 * synchronized, write is not.
 */
package unnamed;

public final class ChunkedSink implements DataSink {
    public boolean closed;
    public final HttpCodec connection;
    public final ForwardingTimeout forwardTimeout;

    public ChunkedSink(HttpCodec connection) {
        this.connection = connection;
        this.forwardTimeout = new ForwardingTimeout(connection.sink.timeout());
    }

    @Override
    public final synchronized void close() {
        if (!this.closed) {
            this.closed = true;
            // terminating zero-length chunk
            this.connection.sink.writeUtf8("0\r\n\r\n");
            // The forwarding timeout is pointed at NONE, and the deadline and timeout on the
            // sink's own Timeout2 are then cleared, so neither keeps this body's settings.
            ForwardingTimeout forwarding = this.forwardTimeout;
            Timeout2 timeout2 = forwarding.delegate;
            Timeout2 delegate2 = Timeout2.NONE;
            forwarding.delegate = delegate2;
            timeout2.clearDeadline();
            timeout2.clearTimeout();
            this.connection.state = 3;
        }
    }

    @Override
    public final synchronized void flush() {
        if (!this.closed) {
            this.connection.sink.flush();
        }
    }

    @Override
    public final Timeout2 timeout() {
        return this.forwardTimeout;
    }

    @Override
    public final void write(DataBuffer source, long byteCount) {
        BufferedSink sink = this.connection.sink;
        if (!this.closed) {
            // A zero-byte write emits nothing, because an empty chunk would mark the end of the
            // body.
            if (byteCount != 0) {
                // chunk: size in hex, CRLF, data, CRLF
                sink.writeHex(byteCount);
                sink.writeUtf8("\r\n");
                sink.write(source, byteCount);
                sink.writeUtf8("\r\n");
                return;
            }
            return;
        }
        // Reached only after close; writing to a closed sink is reported through
        // ExceptionUtils.fail.
        ExceptionUtils.fail("closed");
    }
}

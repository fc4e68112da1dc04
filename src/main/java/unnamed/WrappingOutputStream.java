/*
 * OutputStream that forwards every write, whether a single byte or an array, directly to an
 * OutputSink.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class WrappingOutputStream extends OutputStream {
    public final OutputSink sink;
    public final ByteBuffer2 _buffer;

    @Override public void write(byte[] b) throws IOException {
        sink.write(b);
    }
    @Override public void write(int i) throws IOException {
        sink.write(i);
    }

    public WrappingOutputStream(OutputSink sink, OutputOptions options, boolean flag) {
        this.sink = sink;
        _buffer = new ByteBuffer2(13);
    }

    @Override
    public void close() {
        // Closing only checks that the sink is non-null; the sink itself is not closed.
        sink.getClass();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        _buffer.getClass();
        sink.write(b, off, len);
    }
}

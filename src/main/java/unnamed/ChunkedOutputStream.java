/*
 * Collects characters in an in-memory buffer and passes them to a ByteSink in blocks of at most
 * 1024 bytes. Callers must set sink and buffer before use, close only flushes the remainder, and
 * write(int) always fails.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class ChunkedOutputStream extends OutputStream {
    static final int BUFFER_SIZE = 1024;
    public ByteSink sink;
    public ByteArrayOutputStream buffer;

    // Buffers the character as a single byte and hands a full buffer to the sink.
    public final void appendChar(char c) {
        // Each char is cast to a byte, so only its low eight bits are kept.
        if (buffer.size() < 1024) {
            buffer.write((byte) c);
        }
        if (buffer.size() == BUFFER_SIZE) {
            sink.write(buffer.toByteArray());
            buffer.reset();
        }
    }

    @Override
    public final void write(int i) throws IOException {
        throw new IOException("This method is not implemented.");
    }

    @Override
    public final void close() {
        flush();
    }

    @Override
    public void flush() {
        // An empty buffer is not sent, so the sink never receives a zero-length array.
        if (buffer.size() != 0) {
            sink.write(buffer.toByteArray());
            buffer.reset();
        }
    }
}

/*
 * Presents a ByteSink as a java.io.OutputStream by forwarding each write to it.
 */
package unnamed;

import java.io.OutputStream;

public final class SinkOutputStream extends OutputStream {
    public final ByteSink sink;

    public SinkOutputStream(ByteSink sink) {
        this.sink = sink;
    }

    /**
     * close and flush do nothing, so closing this stream leaves the sink open and usable.
     */
    @Override // java.io.OutputStream
    public final void close() {
    }

    @Override // java.io.OutputStream
    public final void flush() {
    }

    public final String toString() {
        return this.sink + ".outputStream()";
    }

    @Override // java.io.OutputStream
    public final void write(int i) {
        this.sink.writeByte(i);
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bytes, int offsetPositioned, int byteCount) {
        // A null array fails here with a NullPointerException before anything reaches the sink.
        bytes.getClass();
        this.sink.write(bytes, offsetPositioned, byteCount);
    }
}

/*
 * OutputStream that forwards writes and flush to a FileOutputStream but ignores close, so the
 * wrapped stream stays open.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileStreamAdapter extends OutputStream {
    public final FileOutputStream stream;

    public FileStreamAdapter(FileOutputStream stream) {
        this.stream = stream;
    }

    /**
     * Closing is left to whoever owns the FileOutputStream. Calling close here has no effect and
     * can be repeated.
     */
    @Override
    public void close() {
    }

    @Override
    public void flush() throws IOException {
        this.stream.flush();
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        this.stream.write(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        this.stream.write(buffer, offset, length);
    }


    @Override
    public void write(int value) throws IOException {
        this.stream.write(value);
    }
}

/*
 * OutputStream that forwards writes to a FileHandle and counts the bytes written. Every write
 * overload ends in the three-argument write. getPosition prefers the file's real pointer and uses
 * the count only when no file is set.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class RandomAccessFileOutputStream extends OutputStream implements SeekableOutput {
    public FileHandle file;
    public long bytesWritten;

    @Override
    public final void write(byte[] bArr) throws IOException {
        write(bArr, 0, bArr.length);
    }

    @Override
    public final void write(int b) throws IOException {
        // Keeps only the low 8 bits of b, as OutputStream requires, so 0x1FF is written as 0xFF.
        byte[] data = new byte[1];
        data[0] = (byte) b;
        write(data, 0, 1);
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        this.file.write(bArr, i, i2);
        this.bytesWritten += (long) i2;
    }

    @Override
    public final int getLength() {
        // A handle that is absent or closed reports length 0.
        if (isOpen()) {
            return this.file.length;
        }
        return 0;
    }

    @Override
    public final long getPosition() throws IOException {
        FileHandle fileHandle = this.file;
        if (fileHandle != null) {
            return fileHandle.randomAccessFile.getFilePointer();
        }
        return this.bytesWritten;
    }

    @Override
    public final void close() throws IOException {
        this.file.close();
    }

    public final boolean isOpen() {
        FileHandle fileHandle = this.file;
        return fileHandle != null && fileHandle.descriptor != -1;
    }
}

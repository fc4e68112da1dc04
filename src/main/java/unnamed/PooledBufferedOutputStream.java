/*
 * Collects bytes in an array borrowed from a pool and writes them to a file stream when the array
 * fills, on flush or on close. The count field records how much of the array holds unwritten data
 * and is shared by the single-byte and array writes. Close flushes, closes the file stream in a
 * finally block and then hands the array back.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffered output stream that takes its 64 KiB buffer from an {@link ArrayPool}
 * and gives it back to the pool when the stream is closed.
 */
public final class PooledBufferedOutputStream extends java.io.OutputStream {

    public final FileOutputStream out;
    public final ArrayPool pool;
    public byte[] buffer;
    public int count;

    public PooledBufferedOutputStream(FileOutputStream fileOutputStream, ArrayPool arrayPool) {
        out = fileOutputStream;
        pool = arrayPool;
        // Later code treats buffer.length as the capacity rather than this requested size.
        buffer = (byte[]) arrayPool.get(byte[].class, 1 << 16 /*=64*1024*/);
    }

    @Override
    public final void write(int b) throws IOException {
        buffer[count++] = (byte) b;
        // Writing out the array as soon as it is full keeps the next single-byte store in bounds.
        if (count == buffer.length && count > 0) {
            out.write(buffer, 0, count);
            count = 0;
        }
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        int written = 0;
        // A do-while runs once even when len is 0, and then copies zero bytes.
        do {
            final int remaining = len - written;
            final int start = off + written;
            // Large writes on an empty buffer bypass it.
            if (count == 0 && remaining >= buffer.length) {
                out.write(b, start, remaining);
                return;
            }
            // This copies only what fits. For example, with capacity 65536, count 65000 and 1000
            // bytes left, 536 bytes are copied and written out, and the next pass copies the other
            // 464.
            final int n = Math.min(remaining, buffer.length - count);
            System.arraycopy(b, start, buffer, count, n);
            count += n;
            written += n;
            if (count == buffer.length && count > 0) {
                out.write(buffer, 0, count);
                count = 0;
            }
        } while (written < len);
    }

    @Override
    public final void flush() throws IOException {
        if (count > 0) {
            out.write(buffer, 0, count);
            count = 0;
        }
        // The file stream is flushed as well, not just this buffer.
        out.flush();
    }

    @Override
    public final void close() throws IOException {
        final OutputStream out = this.out;
        try {
            flush();
        } finally {
            out.close();
        }
        // Clearing the field after the put keeps a repeated close from putting the same array into
        // the pool twice.
        if (buffer != null) {
            pool.put(buffer);
            buffer = null;
        }
    }

}

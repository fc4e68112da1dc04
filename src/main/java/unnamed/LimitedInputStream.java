/*
 * Wraps a source stream so that after mark(n) at most n bytes can be read or skipped before reset;
 * once that budget is used up, reads report end of stream and skips return 0. Each read first asks
 * clampToLimit how much it may take, then passes the count actually read to consumeLimit. reset,
 * like the constructor, returns the stream to the unlimited state.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {

    /** Bytes still readable since the last mark, or {@code Integer.MIN_VALUE} when unlimited. */
    public int markLimit;

    @Override
    public final synchronized void mark(int i) {
        super.mark(i);
        // The mark's read limit becomes the byte budget.
        this.markLimit = i;
    }

    @Override
    public final synchronized void reset() throws IOException {
        super.reset();
        this.markLimit = Integer.MIN_VALUE;
    }

    public LimitedInputStream(SourceInputStream source) {
        super(source);
        this.markLimit = Integer.MIN_VALUE;
    }

    @Override
    public final int available() throws IOException {
        int i = this.markLimit;
        return i == Integer.MIN_VALUE ? super.available() : Math.min(i, super.available());
    }

    /**
     * Caps a request to the remaining budget, or returns -1 when the budget is 0. With markLimit
     * 10, a request for 4096 gives 10 and one for 4 gives 4; once the 10 bytes are read, the next
     * call gives -1.
     */
    public final long clampToLimit(long j) {
        int i = this.markLimit;
        if (i == 0) {
            return -1L;
        }
        if (i == Integer.MIN_VALUE || j <= i) {
            return j;
        }
        return i;
    }

    public final void consumeLimit(long j) {
        int i = this.markLimit;
        // An unlimited stream keeps no count, and a -1 read result (end of stream) uses up
        // nothing.
        if (i == Integer.MIN_VALUE || j == -1) {
            return;
        }
        this.markLimit = (int) (i - j);
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int allowed = (int) clampToLimit(i2);
        if (allowed == -1) {
            return -1;
        }
        int read = super.read(bArr, i, allowed);
        consumeLimit(read);
        return read;
    }

    @Override
    public final long skip(long j) throws IOException {
        long allowed = clampToLimit(j);
        if (allowed == -1) {
            return 0L;
        }
        long skipped = super.skip(allowed);
        consumeLimit(skipped);
        return skipped;
    }

    @Override
    public final int read() throws IOException {
        int i;
        if (clampToLimit(1L) == -1) {
            i = -1;
        } else {
            i = super.read();
            consumeLimit(1L);
        }
        return i;
    }
}

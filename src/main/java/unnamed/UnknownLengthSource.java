/*
 * Read source that tracks end of stream: F rejects negative counts, refuses reads once c is set,
 * and returns -1 on every call after the first -1 from the superclass.
 */
package unnamed;

public final class UnknownLengthSource extends v93 {

    // set once the end of the stream has been read
    public boolean e;

    public UnknownLengthSource(ba3 source, lb3 timeout) {

        super(source, timeout);
    }

    @Override
    public final long F(xf0 sink, long byteCount) {

        if (byteCount < 0) {
            tf0.a(t91.h(byteCount, "byteCount < 0: "));
            return 0;
        }

        if (c) {
            uf0.f("closed");
            return 0;
        }
        if (e) {
            return -1;
        }

        long result = super.F(sink, byteCount);
        // On the first end of stream, e is set before b(m83.b) runs, so that call happens only
        // once.
        if (result == -1) {
            e = true;
            b(m83.b);
            return -1;
        }

        return result;
    }

    @Override
    public final void close() {

        if (c) {
            return;
        }

        // close calls b(ba3.g) only when the end was never reached, and a second close does
        // nothing.
        if ( !e) {
            b(ba3.g);
        }

        c = true;
    }

}

/*
 * Hands each key passed to c, cast to ba4, back to the shared deque ba4.b while holding that
 * deque's lock, and ignores the value.
 */
package unnamed;

import java.util.ArrayDeque;

public final class aa4 extends f44 {

    @Override
    public final void c(Object key, Object value)
    {
        ba4 evicted = (ba4) key;
        ArrayDeque returnBuffer = ba4.b;
        synchronized (returnBuffer) {
            returnBuffer.offer(evicted);
        }
    }

    public aa4(long size) {
        super(size);
    }
}

/*
 * Read-only String view over a raw iterator that forwards to delegate and refuses removal.
 */
package unnamed;

import java.util.Iterator;

public final class StringIterator2 implements Iterator<String> {
    /**
     * Must be set before the first call, since a null delegate makes hasNext throw.
     */
    public Iterator delegate;

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final String next() {
        // A non-String element throws ClassCastException here.
        return (String) this.delegate.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}

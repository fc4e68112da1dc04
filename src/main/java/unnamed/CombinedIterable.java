/*
 * Iterable that keeps a source and two callbacks and hands all three to a new CombinedIterator on
 * every iterator() call, so each iteration starts from the beginning.
 */
package unnamed;

import java.util.Iterator;

public final class CombinedIterable
        implements Iterable2 {
    public final Iterable2 source;
    public final Callback3 left;
    public final Callback3 right;

    @Override
    public final Iterator iterator() {
        return new CombinedIterator(this);
    }

    public CombinedIterable(Iterable2 source, Callback3 left, Callback3 right) {
        this.source = source;
        this.left = left;
        this.right = right;
    }
}

package unnamed;

import java.util.Iterator;

/**
 * Lazy view of the source; the iterator reads sendWhen and the predicate.
 */
public final class FilteredIterable implements Iterable2 {

    public final Iterable2 source;
    public final boolean sendWhen;
    public final Callback3 predicate;

    public FilteredIterable(Iterable2 source, boolean sendWhen, Callback3 predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        // Each call returns a new iterator over the source.
        return new FilteredIterator(this);
    }
}

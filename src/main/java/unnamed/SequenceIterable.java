/*
 * Iterable that asks its supplier for a new Iterator on every iterator() call and wraps it in an
 * IteratorWrapper.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterable implements Iterable, MappedMarker {
    public final Supplier producer;

    public SequenceIterable(Supplier producer) {
        this.producer = producer;
    }

    @Override
    public final Iterator iterator() {
        return new IteratorWrapper((Iterator) this.producer.invoke());
    }
}

/*
 * Read-only iterator over a MappingSequence. It walks the sequence's source and applies the
 * sequence's transform to each element only when next is called. Calling remove always throws.
 */
package unnamed;

import java.util.Iterator;

public final class MappingIterator implements Iterator, ReadOnlyMarker {
    public final MappingSequence mapper;
    public final Iterator iterator;

    public MappingIterator(MappingSequence mapper) {
        this.mapper = mapper;
        this.iterator = mapper.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.mapper.transform.invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

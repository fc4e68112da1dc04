/*
 * Exposes a held array as an Iterable, handing each iterator() call to FidelityQuery.arrayIterator
 * over that same array.
 */
package unnamed;

import java.util.Iterator;

public final class ArrayIterable<T> implements Iterable<T>, CollectionMarker {
    public final T[] elements;

    public ArrayIterable(T[] tArr) {
        this.elements = tArr;
    }

    @Override
    public final Iterator<T> iterator() {
        return FidelityQuery.arrayIterator(this.elements);
    }
}

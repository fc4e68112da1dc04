/*
 * Shared empty Iterable2 whose iterator is EmptyIterator.INSTANCE and whose elementAt returns
 * itself for any index.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements Iterable2, IndexedAccess {
    public static final EmptyIterable INSTANCE = new EmptyIterable();

    @Override
    public Iterable2 elementAt(int index) {
        return INSTANCE;
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}

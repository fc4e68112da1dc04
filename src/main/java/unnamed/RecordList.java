/*
 * Lets a for-each loop walk the given ArrayList directly; the list is held, not copied.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecordList<T> implements Iterable<T> {
    public final ArrayList<T> items;

    public RecordList(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}

/*
 * A Collection of order rows backed by an ArrayList of CursorRecord, with all standard operations
 * passed to that list. addParam and getAt add typed access. Record identity is kept: copies share
 * records and only the list is new.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class OrderLineTable implements Collection {
    /**
     * Its order is insertion order, which getAt indexes and iterator follows.
     */
    public final ArrayList<CursorRecord> records;

    @Override
    public final boolean add(Object obj) {
        // Casting first means a non-CursorRecord argument throws ClassCastException before the
        // list changes.
        CursorRecord rec = (CursorRecord)obj;
        return records.add(rec);
    }

    public OrderLineTable(OrderLineTable source) {
        // Copies the source rows into a new records, so later adds or removes do not affect source;
        // the records themselves are shared.
        records = new ArrayList(source);
    }

    public final void addParam(CursorRecord entry) {
        // Same as add, but typed and with no result.
        records.add(entry);
    }

    @Override
    public final boolean addAll(Collection collection) {
        return records.addAll(collection);
    }

    public final CursorRecord getAt(int idx) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException from the list.
        return (CursorRecord)records.get(idx);
    }

    @Override
    public void clear() {
        // Left non-final, unlike the other members, so a subclass can change how clearing works.
        records.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return records.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return records.containsAll(collection);
    }

    @Override
    public final boolean isEmpty() {
        return records.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return records.iterator();
    }

    @Override
    public final boolean remove(Object obj) {
        // Removes only the first record equal to obj.
        return records.remove(obj);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return records.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return records.retainAll(collection);
    }

    @Override
    public final int size() {
        return records.size();
    }

    @Override
    public final Object[] toArray() {
        return records.toArray();
    }

    @Override
    public final Object[] toArray(Object[] arr) {
        return records.toArray(arr);
    }

    public OrderLineTable() {
        records = new ArrayList();
    }
}

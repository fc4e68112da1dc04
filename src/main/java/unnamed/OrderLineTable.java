package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Collection of CursorRecord rows backed by an ArrayList; every operation forwards to it.
 */
public class OrderLineTable implements Collection {
    public final ArrayList list;

    @Override
    public final boolean add(Object obj) {
        // A non CursorRecord fails this cast, which keeps the list holding only records.
        CursorRecord rec = (CursorRecord)obj;
        return list.add(rec);
    }

    public OrderLineTable(OrderLineTable source) {
        // Copies the source rows into a new list, so later adds or removes do not affect source;
        // the records themselves are shared.
        list = new ArrayList(source);
    }

    public final void addParam(CursorRecord entry) {
        list.add(entry);
    }

    @Override
    public final boolean addAll(Collection collection) {
        return list.addAll(collection);
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to size minus 1.
     */
    public final CursorRecord getAt(int idx) {
        Object obj = list.get(idx);
        return (CursorRecord)obj;
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return list.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return list.containsAll(collection);
    }

    @Override
    public final boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return list.iterator();
    }

    @Override
    public final boolean remove(Object obj) {
        return list.remove(obj);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return list.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return list.retainAll(collection);
    }

    @Override
    public final int size() {
        return list.size();
    }

    @Override
    public final Object[] toArray() {
        return list.toArray();
    }

    @Override
    public final Object[] toArray(Object[] arr) {
        return list.toArray(arr);
    }

    public OrderLineTable() {
        list = new ArrayList();
    }
}

/*
 * Sorted map that keeps up to maxSize entries in a sorted list and puts the rest in a TreeMap
 * overflow. Lookups binary-search the list and then fall back to overflow. Inserting into a full
 * list pushes its largest entry into overflow, and removing from the list pulls the smallest
 * overflow entry back, which keeps every list key below every overflow key. Both stores start as
 * shared empty collections and are replaced by mutable ones on the first write; isImmutable blocks
 * every write through checkMutable.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap2
        extends AbstractMap {
    public static final int EMPTY_FLAG;
    public final int maxSize;
    public List entries;
    public Map overflow;
    public volatile SmallEntrySet entrySetCache;
    public boolean isImmutable;

    /**
     * Returns the list index of key, or -(insertion point + 1) when it is absent. The last element
     * is checked first so ascending inserts skip the search: with keys [2, 5, 9], key 12 gives -(2
     * + 2) = -4, meaning insertion point 3, and key 4 ends the search with low 1, giving -2.
     */
    public final int indexOfKey(Comparable key) {
        int low = 0;
        int high = entries.size() - 1;
        if (high >= 0) {
            int cmp = key.compareTo(((SmallEntry) entries.get(high)).key);
            if (cmp > 0) {
                return -(high + 2);
            } else if (cmp == 0) {
                return high;
            }
        }

        while (low <= high) {
            int mid = (low + high) / 2;
            int cmp = key.compareTo(((SmallEntry) entries.get(mid)).key);
            if (cmp < 0) {
                high = mid - 1;
            } else if (cmp > 0) {
                low = mid + 1;
            } else {
                return mid;
            }
        }

        return -(low + 1);
    }

    public final void checkMutable() {
        if (isImmutable) {
            ObjectFactory.throwUnsupported();
        }
    }

    /**
     * Replaces the value in place when the key is in the list. Otherwise an insertion point at or
     * past maxSize sends the pair straight to overflow, and a full list first evicts its last
     * entry to overflow. Returns the previous value, or null for a new list entry.
     */
    public final Object putEntry(Comparable key, Object value) {
        checkMutable();
        int index = indexOfKey(key);
        if (index >= 0) {
            return ((SmallEntry) entries.get(index)).setValue(value);
        } else {
            checkMutable();
            // Swaps the initial EMPTY_LIST for an ArrayList sized maxSize on the first insert.
            if (entries.isEmpty() && !(entries instanceof ArrayList)) {
                entries = new ArrayList(maxSize);
            }

            int idx = -(index + 1);
            if (idx >= maxSize) {
                return getOverflowMap().put(key, value);
            } else {
                int currentSize = entries.size();
                int limit = maxSize;
                // With maxSize 3 and keys [1, 4, 7], putting 5 gets idx 2, evicts 7 to overflow
                // and then inserts, giving [1, 4, 5].
                if (currentSize == limit) {
                    SmallEntry last = (SmallEntry) entries.remove(limit - 1);
                    getOverflowMap().put(last.key, last.value);
                }

                entries.add(idx, new SmallEntry(this, key, value));
                return null;
            }
        }
    }

    /**
     * Removes the entry at index and, if overflow has entries, moves its smallest entry to the end
     * of the list, so the list stays full while overflow is not empty.
     */
    public final Object removeAt(int index) {
        checkMutable();
        Object result = ((SmallEntry) entries.remove(index)).value;
        if (!overflow.isEmpty()) {
            Iterator it = getOverflowMap().entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            entries.add(new SmallEntry(this, (Comparable) entry.getKey(), entry.getValue()));
            it.remove();
        }

        return result;
    }

    /**
     * Replaces the initial EMPTY_MAP with a TreeMap on first use; because it calls checkMutable,
     * only write paths use it, and read paths go to overflow directly.
     */
    public final SortedMap getOverflowMap() {
        checkMutable();
        if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
            overflow = new TreeMap();
        }

        return (SortedMap) overflow;
    }

    public SmallSortedMap2(int maxSize) {
        this.maxSize = maxSize;
        entries = Collections.EMPTY_LIST;
        overflow = Collections.EMPTY_MAP;
    }

    @Override
    public final void clear() {
        checkMutable();
        // Empties both stores but keeps the current list and map objects.
        if (!entries.isEmpty()) {
            entries.clear();
        }

        if (!overflow.isEmpty()) {
            overflow.clear();
        }
    }

    @Override
    public final boolean containsKey(Object key) {
        // Keys must be Comparable; any other key throws ClassCastException here, in get and in
        // remove.
        Comparable comparableKey = (Comparable) key;
        return indexOfKey(comparableKey) >= 0 || overflow.containsKey(comparableKey);
    }

    public final Iterable getOverflowEntries() {
        return overflow.isEmpty() ? Collections.emptySet() : overflow.entrySet();
    }

    @Override
    public final Set entrySet() {
        // The entry set view is built once, on first request, and then reused.
        if (entrySetCache == null) {
            entrySetCache = new SmallEntrySet(this);
        }

        return entrySetCache;
    }

    @Override
    public final Object get(Object key) {
        Comparable comparableKey = (Comparable) key;
        int index = indexOfKey(comparableKey);
        return index >= 0 ? ((SmallEntry) entries.get(index)).value : overflow.get(comparableKey);
    }

    @Override
    public final Object put(Object key, Object value) {
        // put accepts only FieldKey keys; any other type fails the cast.
        return putEntry((FieldKey) key, value);
    }

    @Override
    public final Object remove(Object key) {
        checkMutable();
        Comparable comparableKey = (Comparable) key;
        int index = indexOfKey(comparableKey);
        // A list hit goes through removeAt so an overflow entry can refill the list; a key found
        // in neither store returns null.
        return index >= 0 ? removeAt(index) : (overflow.isEmpty() ? null : overflow.remove(comparableKey));
    }

    @Override
    public final int size() {
        int entryCount = entries.size();
        int overflowCount = overflow.size();
        return overflowCount + entryCount;
    }

    static {
        EMPTY_FLAG = 0;
    }
}

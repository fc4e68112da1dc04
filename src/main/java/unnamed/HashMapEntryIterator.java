/*
 * Walks a ButtonLayoutMap by position, and next() returns this iterator itself as the Map.Entry,
 * so getKey, getValue and setValue read and write the map at the current index. The retained flag
 * is set by next() and cleared by remove(). While it is false, each entry accessor logs a warning
 * and returns false, null or 0. remove() deletes the slot and steps both index and last back, so
 * iteration continues with the element that shifted into the freed slot.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class HashMapEntryIterator implements Iterator, Map.Entry {
    /**
     * Position of the current entry, starting at -1 before the first next().
     */
    public int index;
    /**
     * Highest position still to visit: set to size-1 at construction and lowered by each remove.
     */
    public int last;
    public final ButtonLayoutMap map;
    /**
     * True only between next() and remove(); it gates every entry accessor and remove itself.
     */
    public boolean retained;

    public HashMapEntryIterator(final ButtonLayoutMap map) {
        this.map = map;
        this.last = map.size - 1;
        this.index = -1;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(final Object o) {
        if (!this.retained) {
            MessageLogger.warn("This container does not support retaining Map.Entry objects");
            return false;
        }
        if (o instanceof Map.Entry) {
            final Map.Entry entry = (Map.Entry) o;
            final Object key = entry.getKey();
            final int index = this.index;
            final IndexedMap map = this.map;
            if (StringUtils2.equal(key, map.keyAt(index)) && StringUtils2.equal(entry.getValue(), map.valueAt(this.index))) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        if (!this.retained) {
            MessageLogger.warn("This container does not support retaining Map.Entry objects");
            return null;
        }
        return this.map.keyAt(this.index);
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        if (!this.retained) {
            MessageLogger.warn("This container does not support retaining Map.Entry objects");
            return null;
        }
        return this.map.valueAt(this.index);
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        // With a size of 3, last is 2, so index -1, 0 and 1 allow another next(), and index 2 ends
        // the walk.
        return this.index < this.last;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        if (!this.retained) {
            MessageLogger.warn("This container does not support retaining Map.Entry objects");
            return 0;
        }
        final int index = this.index;
        final IndexedMap map = this.map;
        final Object key = map.keyAt(index);
        final Object value = map.valueAt(this.index);
        final int hashCode = key != null ? key.hashCode() : 0;
        int hashCode2;
        if (value != null) {
            hashCode2 = value.hashCode();
        } else {
            hashCode2 = 0;
        }
        // Follows the Map.Entry hash rule of key hash XOR value hash, with null counted as 0; for
        // example, hashes 5 and 3 give 6.
        return hashCode ^ hashCode2;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            // Because this same object is returned, a caller that keeps an entry sees it move to
            // the new position on the next call.
            ++this.index;
            this.retained = true;
            return this;
        }
        ExceptionThrowers.throwNoSuchElement();
        return null;
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (this.retained) {
            this.map.removeAt(this.index);
            // Example: with a size of 3, removing at position 0 leaves index -1 and last 1, so the
            // next call returns the element that was at 1 and now sits at 0.
            --this.index;
            --this.last;
            this.retained = false;
            return;
        }
        // Reached by a remove before any next() or by a second remove without a next() in between.
        IteratorErrors.illegalRemove();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(final Object o) {
        if (!this.retained) {
            MessageLogger.warn("This container does not support retaining Map.Entry objects");
            return null;
        }
        // Writes through to the map at the current position and returns whatever setAt returns.
        return this.map.setAt(this.index, o);
    }

    @Override
    public final String toString() {
        // An unretained entry prints as "null=null", after getKey and getValue have each logged a
        // warning.
        final Object key = this.getKey();
        final Object value = this.getValue();
        final StringBuilder sb = new StringBuilder();
        sb.append(key).append("=").append(value);
        return sb.toString();
    }
}

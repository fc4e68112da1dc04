/*
 * Collects key-value pairs into one interleaved array, growing it as needed, and hands that array
 * to ArrayBackedMap.create on build. put does not check for duplicate keys. When build is asked
 * to, it throws a recorded DuplicateKeyFailure.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public final class ImmutableMapBuilder {

    /**
     * The key of entry i sits at index 2i and its value at 2i+1; size counts entries, not slots.
     */
    public Object[] keyValues;
    public int size;
    public DuplicateKeyFailure failure;

    public ImmutableMapBuilder(int size) {
        this.keyValues = new Object[size * 2];
        this.size = 0;
    }

    void ensureCapacity(int minCapacity) {
        // Capacity is counted in pairs: a builder made with 3 has 6 slots, so adding a fourth
        // entry asks for 8 and triggers growth.
        if (minCapacity * 2 > this.keyValues.length) {
            this.keyValues =
                    Arrays.copyOf(
                            this.keyValues, CapacityUtils.expandedCapacity(this.keyValues.length, minCapacity * 2));
        }
    }

    public final void put(Object key, Object value) {
        this.ensureCapacity(this.size + 1);
        IconLoader.checkEntryNotNull(key, value);
        int index = this.size;
        this.keyValues[2 * index] = key;
        this.keyValues[2 * index + 1] = value;
        ++this.size;
    }

    public final void putAll(ArrayBackedMap map) {
        Set entries = map.entrySet();
        // Reserves room for the whole map at once, so the puts below do not grow the array again.
        this.ensureCapacity(this.size + ((EntrySetView) entries).size);
        IndexedListIterator iterator = ((EntrySetView) entries).entryIterator();

        while(((IndexedElementIterator) iterator).hasNext()) {
            Map.Entry entry = (Map.Entry) ((IndexedElementIterator) iterator).next();
            this.put(entry.getKey(), entry.getValue());
        }


    }

    public final ArrayBackedMap build(boolean throwIfDuplicateKeys) {
        if (throwIfDuplicateKeys && this.failure != null) {
            throw this.failure.toException();
        } else {
            ArrayBackedMap result = ArrayBackedMap.create(this.size, this.keyValues, this);
            // create is given this builder, so failure is read again after it returns.
            if (throwIfDuplicateKeys && this.failure != null) {
                throw this.failure.toException();
            } else {
                return result;
            }
        }
    }


}

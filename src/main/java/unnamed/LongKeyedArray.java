/*
 * Maps long keys to objects using two parallel arrays, with keys kept sorted below count so that
 * get and put can binary search them. Removal is represented by the EventLogger2.lock sentinel in
 * the value slot: get hides such slots, and put reuses one when it sits at the insertion point.
 * While needsCompaction is set, keyAt, valueAt, size2 and toString call compact first, so indexes
 * count only live entries. Capacity grows in steps where eight times the slot count fits a byte
 * size of the form 2^n - 12.
 */
package unnamed;

import java.util.Arrays;

public final class LongKeyedArray implements Cloneable {

    /* ============================================================
     * FIELDS
     * ============================================================ */

    public long[] keys;
    /**
     * Parallel to keys; a slot holding EventLogger2.lock is a removed entry, which get reports as
     * absent.
     */
    public Object[] values;

    /**
     * Number of used leading slots in both arrays; searches are bounded by it, so slots at or past
     * count are ignored.
     */
    public int count;
    /**
     * When set, slots below count may hold the removed sentinel, so index-based reads compact
     * first; clear and compact reset it.
     */
    public boolean needsCompaction;


    /* ============================================================
     * CONSTRUCTOR
     * ============================================================ */

    public LongKeyedArray() {
        // Round the 80-byte default up to the next size of the form 2^n - 12
        int byteSize = 80;
        // Trace for 80: shift 4 gives 4, shift 5 gives 20, shift 6 gives 52, shift 7 gives 116,
        // the first candidate at least 80.
        for (int shift = 4; shift < 32; shift++) {
            int candidate = (1 << shift) - 12;
            if (80 <= candidate) {
                byteSize = candidate;
                break;
            }
        }
        // With 116 bytes this gives 14 slots, since integer division drops the remainder.
        int initialCapacity = byteSize / 8;
        keys = new long[initialCapacity];
        values = new Object[initialCapacity];
    }


    /* ============================================================
     * CLEAR
     * ============================================================ */

    public final void clear() {
        final int size = count;
        final Object[] objectArray = values;

        // Clear value references
        for (int i = 0; i < size; i++) {
            // Only values are nulled, which drops the references; keys are primitives, and stale
            // ones are ignored once count is 0.
            objectArray[i] = null;
        }

        count = 0;
        needsCompaction = false;
    }


    /* ============================================================
     * GET
     * ============================================================ */

    public final Object get(long keyCode) {
        // A negative result means the key is absent; put turns it into the insertion point with ~.
        int index = SortedArrays.binarySearch(keys, count, keyCode);

        if (index >= 0) {
            Object value = values[index];
            // A found slot holding the removed sentinel reads as absent, the same as a miss.
            if (value != EventLogger2.lock) {
                return value;
            }
        }
        return null;
    }


    /* ============================================================
     * CLONE
     * ============================================================ */

    @Override
    public final Object clone() throws CloneNotSupportedException {
        LongKeyedArray clone = (LongKeyedArray) super.clone();
        // The arrays are cloned so that puts and compactions on the copy do not write into this
        // instance's arrays; the values themselves are shared, because Object[].clone is shallow.
        clone.keys = keys.clone();
        clone.values = values.clone();
        return clone;
    }


    /* ============================================================
     * KEY AT
     * ============================================================ */

    public final long keyAt(int index) {
        // Precondition: index lies in 0..count-1. The return after the throw helper only satisfies
        // the compiler.
        if (index < 0 || index >= count) {
            Preconditions.throwIllegalArgument(
                SqlBuilder.withPrefix(index, "Expected index to be within 0..size()-1, but was ")
            );
            return 0L;
        }

        // Compacting first makes index count only live entries.
        if (needsCompaction) {
            compact();
        }

        return keys[index];
    }


    /* ============================================================
     * PUT
     * ============================================================ */

    public final void put(long keyCode, Object value) {
        final Object removedValueSentinel = EventLogger2.lock;

        int index = SortedArrays.binarySearch(keys, count, keyCode);

        // An existing key is overwritten in place, even when its slot is marked removed.
        if (index >= 0) {
            values[index] = value;
            return;
        }

        // For example, with keys {10, 30} and key 20, the insertion point is 1.
        index = ~index;

        // Reusing a removed slot needs no shift and keeps the order, because the new key sorts
        // between that slot's neighbours.
        if (index < count && values[index] == removedValueSentinel) {
            keys[index] = keyCode;
            values[index] = value;
            return;
        }

        // Compaction is tried only when the arrays are full, where it may free slots and avoid
        // growth; because it moves entries, the insertion point is searched again.
        if (needsCompaction && count >= keys.length) {
            compact();
            index = ~SortedArrays.binarySearch(keys, count, keyCode);
        }

        if (count >= keys.length) {
            // Grow to the next byte size of the form 2^n - 12
            int newByteSize = (count + 1) * 8;
            for (int shift = 4; shift < 32; shift++) {
                int candidate = (1 << shift) - 12;
                if (newByteSize <= candidate) {
                    newByteSize = candidate;
                    break;
                }
            }
            int newCapacity = newByteSize / 8;
            keys = Arrays.copyOf(keys, newCapacity);
            values = Arrays.copyOf(values, newCapacity);
        }

        if (count - index != 0) {
            // Keys from index upward move one slot right to open the gap for the new key.
            System.arraycopy(keys, index, keys, index + 1, count - index);
            ArrayCopy.copyInto(values, index + 1, values, index, count);
        }

        // needsCompaction is left as it was; only count changes.
        keys[index] = keyCode;
        values[index] = value;
        count++;
    }


    /* ============================================================
     * SIZE
     * ============================================================ */

    public final int size2() {
        // Compacting first keeps removed entries out of the reported size.
        if (needsCompaction) {
            compact();
        }
        return count;
    }


    /* ============================================================
     * VALUE AT
     * ============================================================ */

    public final Object valueAt(int index) {
        // Same precondition and compaction order as keyAt.
        if (index < 0 || index >= count) {
            Preconditions.throwIllegalArgument(
                SqlBuilder.withPrefix(index, "Expected index to be within 0..size()-1, but was ")
            );
            return null;
        }

        if (needsCompaction) {
            compact();
        }

        return values[index];
    }


    /* ============================================================
     * TO STRING
     * ============================================================ */

    @Override
    public final String toString() {
        // size2 compacts, so the loop sees only live entries and the keyAt and valueAt calls do
        // not compact again.
        if (size2() <= 0) {
            return "{}";
        }

        // Presized at 28 characters per entry.
        StringBuilder buffer = new StringBuilder(count * 28);
        buffer.append('{');

        for (int i = 0; i < count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }

            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');

            Object value = valueAt(i);
            if (value != buffer) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }

        buffer.append('}');
        return buffer.toString();
    }


    /* ============================================================
     * HELPER
     * ============================================================ */

    // Drops entries marked as removed, shifting the remaining ones down
    private void compact() {
        int n = count;
        long[] k = keys;
        Object[] v = values;
        int out = 0;
        // Example: values [a, R, b] with R the sentinel; a stays at 0, b moves to 1 and slot 2 is
        // nulled, so count becomes 2.
        for (int i = 0; i < n; i++) {
            Object val = v[i];
            if (val != EventLogger2.lock) {
                if (i != out) {
                    k[out] = k[i];
                    v[out] = val;
                    v[i] = null;
                }
                out++;
            }
        }
        needsCompaction = false;
        count = out;
    }
}

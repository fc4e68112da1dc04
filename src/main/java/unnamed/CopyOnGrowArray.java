/*
 * Stores slots in an atomic reference array held in a volatile field. Reads past the end return
 * null, and writes past the end replace the array with a larger copy.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Provides an AtomicReferenceArray-like interface but with the option to grow while still allowing
 * for volatile accesses.
 */
public final class CopyOnGrowArray {
    private volatile AtomicReferenceArray<Object> array;

    public CopyOnGrowArray(int initialCapacity) {
        array = new AtomicReferenceArray<>(initialCapacity);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> array = this.array;
        if (index < array.length()) {
            return array.get(index);
        } else {
            return null;
        }
    }

    public final void set(int index, SlotValue object) {
        AtomicReferenceArray<Object> array = this.array;
        int len = array.length();
        if (index < len) {
            array.set(index, object);
        } else {
            int newLen = index + 1;
            // The new length is the larger of index + 1 and twice the old length; growing a 4-slot
            // array to hold index 5 gives max(6, 8) = 8.
            int maxLen = len * 2;
            if (newLen < maxLen) {
                newLen = maxLen;
            }
            AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(newLen);
            for (int i = 0; i < len; i++) {
                newArray.set(i, array.get(i));
            }
            newArray.set(index, object);
            // The new array is assigned to the volatile field only after the copy and the new slot
            // are filled.
            this.array = newArray;
        }
    }
}

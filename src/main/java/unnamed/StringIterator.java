/*
 * Walks an array from index 0 in order. Reading past the end logs the error through MessageLogger
 * and returns null instead of throwing, and remove is refused.
 */
package unnamed;

import java.util.Iterator;

// Read-only iterator over an array
public final class StringIterator implements Iterator, ReadOnlyMarker {
    public final Object[] items;
    public int position;

    // Creates a new iterator which will iterate over items
    public StringIterator(Object[] items) {
        if (items == null) {
            throw new NullPointerException();
        }
        this.items = items;
    }

    public boolean hasNext() {
        return this.position < this.items.length;
    }

    public Object next() {
        try {
            Object[] objArr = this.items;
            int i = this.position;
            this.position = i + 1;
            return objArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the increment so position stays at the length and hasNext keeps returning
            // false on repeated overreads.
            this.position--;
            MessageLogger.reportError(e.getMessage());
            return null;
        }
    }

    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

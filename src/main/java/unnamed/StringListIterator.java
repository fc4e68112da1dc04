/*
 * Read-only String view over a delegate list iterator. Movement and index queries pass straight
 * through, each returned element is cast to String, and add, set and remove always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class StringListIterator implements ListIterator {
    /**
     * Must be assigned before use, since no constructor takes it; a null delegate makes every read
     * throw NullPointerException.
     */
    public ListIterator delegate;

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        // The cast runs before the throw, so a non-String argument fails with ClassCastException
        // instead.
        String str = (String) obj;
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.delegate.hasPrevious();
    }

    @Override // java.util.ListIterator
    public final Object next() {
        return (String) this.delegate.next();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.delegate.nextIndex();
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        return (String) this.delegate.previous();
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.delegate.previousIndex();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        String str = (String) obj;
        throw new UnsupportedOperationException();
    }
}

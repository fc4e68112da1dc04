/*
 * Iterator that yields exactly one value, which may be null. The consumed flag flips on the first
 * next call.
 */
package unnamed;

public final class SingleValueIterator extends AbstractIndexedList {
    public final Object value;
    public boolean consumed;

    public SingleValueIterator(Object obj) {
        this.value = obj;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override // java.util.Iterator
    public final Object next() {
        // Once the value has been taken, next defers to ExceptionThrowers.throwNoSuchElement and
        // returns null if that call returns.
        if (this.consumed) {
            ExceptionThrowers.throwNoSuchElement();
            return null;
        }
        this.consumed = true;
        return this.value;
    }
}

/*
 * Iterates lazily over a GeneratorSequence. The first value comes from seedFunction, and each
 * later one from nextFunction applied to the previous value. The sequence ends at the first null.
 * hasNext and next share the state field, so each value is computed at most once; for example,
 * seed 1 with next x+1 returning null past 3 yields 1, 2, 3. remove always throws.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterator implements Iterator, ReadOnlyMarker {
    public Object value;
    public final GeneratorSequence generator;
    // -2: not started, -1: next value pending, 0: exhausted, 1: value ready
    public int state;

    public SequenceIterator(GeneratorSequence sequence) {
        this.generator = sequence;
        this.state = -2;
    }

    public final void computeNext() {
        Object invoke;
        int currentState = this.state;
        GeneratorSequence sequence = this.generator;
        if (currentState == -2) {
            invoke = ((Supplier) sequence.seedFunction).invoke();
        } else {
            ValueMapper nextFunction = (ValueMapper) sequence.nextFunction;
            Object previous = this.value;
            invoke = nextFunction.invoke(previous);
        }
        this.value = invoke;
        // A null result marks the end and is never returned as an element.
        this.state = invoke == null ? 0 : 1;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        if (this.state < 0) {
            computeNext();
        }
        return this.state == 1;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (this.state < 0) {
            computeNext();
        }
        // Past the end, next throws instead of returning a value.
        if (this.state == 0) {
            CollectionErrors.throwNoSuchElement();
            return null;
        }
        Object current = this.value;
        // Marks the value as taken, so the next call computes its successor from it.
        this.state = -1;
        return current;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

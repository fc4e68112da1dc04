/*
 * Iterator over a CustomHashMap's values: it steps with HashIterator's nextEntry and returns each
 * entry's value.
 */
package unnamed;

public final class ValueIterator extends HashIterator {
    public ValueIterator(CustomHashMap customHashMap) {
        super(customHashMap);
    }

    @Override // java.util.Iterator
    public final Object next() {
        return nextEntry().value;
    }
}

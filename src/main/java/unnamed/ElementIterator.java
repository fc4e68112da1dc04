/*
 * Iterates an ElementSequence by index, building a new Element view for each position rather than
 * returning stored objects.
 */
package unnamed;

import java.util.Iterator;

public final class ElementIterator extends BaseView implements Iterator, MappedMarker {
    @Override
    public final Object next() {
        this.checkForComodification();
        int index = this.cursor;
        Object source = this.source;
        ElementSequence sequence = (ElementSequence) source;
        // Example: with size 3 and cursor 2, the element at 2 is returned and cursor becomes 3, so
        // the next call reaches throwNoSuchElement.
        if (index < sequence.size) {
            this.cursor = index + 1;
            this.lastIndex = index;
            Element element = new Element((ElementSequence) source, index);
            this.syncState();
            return element;
        } else {
            ExceptionThrowers.throwNoSuchElement();
            return null;
        }
    }

    public ElementIterator(ElementSequence sequence) {
        super(sequence);
    }
}

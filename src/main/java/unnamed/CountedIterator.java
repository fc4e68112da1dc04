/*
 * An index-based iterator over size elements, which subclasses supply through elementAt and
 * removeElementAt. next returns the element at position and moves forward. remove deletes the
 * element last returned and steps back, so iteration continues with the element that moved into
 * its slot.
 */
package unnamed;

import java.util.Iterator;

public abstract class CountedIterator implements Iterator, CollectionMarker {
    public int position;
    public int size;
    public boolean canRemove;

    public CountedIterator(int size) {
        this.size = size;
    }

    public abstract Object elementAt(int i);

    public abstract void removeElementAt(int i);

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.position;
            Object result = elementAt(i);
            this.position = i + 1;
            this.canRemove = true;
            return result;
        }
        ThrowHelper.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            // Position moves back one so the next call returns the element that slid into the
            // freed slot. For example, after next returned index 2, remove deletes index 2,
            // position becomes 2 and size drops by one.
            int i = this.position - 1;
            this.position = i;
            removeElementAt(i);
            this.size--;
            // Cleared so that a second remove without a next in between throws.
            this.canRemove = false;
            return;
        }
        StringsG.illegalState("Call next() before removing an element.");
    }
}

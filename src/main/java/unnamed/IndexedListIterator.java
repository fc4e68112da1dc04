/*
 * A read-only ListIterator over an ImmutableList that moves a cursor between positions, starting
 * at a given index. The size is fixed when the iterator is built, and add and set always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class IndexedListIterator extends AbstractIndexedList implements ListIterator {
    /**
     * This is captured once in the constructor and bounds hasNext from then on.
     */
    public final int size;
    /**
     * Cursor sitting before the element that next would return: next reads the element and then
     * advances, while previous steps back first and then reads.
     */
    public int index;
    public final ImmutableList list;
    public final Object getElement(int position) {
        return this.list.get(position);
    }

    @Override
    public final void add(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (this.hasNext()) {
            int current = this.index;
            this.index = current + 1;
            return this.getElement(current);
        } else {
            ExceptionThrowers.throwNoSuchElement();
            return null;
        }
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (this.hasPrevious()) {
            --this.index;
            return this.getElement(this.index);
        } else {
            ExceptionThrowers.throwNoSuchElement();
            return null;
        }
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override
    public final void set(Object o) {
        throw new UnsupportedOperationException();
    }

    /**
     * Starting at 1 on a three-element list gives nextIndex 1 and previousIndex 0, and next
     * returns element 1.
     */
    public IndexedListIterator(ImmutableList list, int startIndex) {
        int size = list.size();
        // The start index is checked against the size before any state is set.
        ExportHelper.checkPositionIndex(startIndex, size);
        this.size = size;
        this.index = startIndex;
        this.list = list;
    }
}

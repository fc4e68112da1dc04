/*
 * Read-only view that shows a wrapped ImmutableList in reverse without copying it, mapping index i
 * to size−1−i. Every read, search and size query delegates to the backing list.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ReversedList extends ImmutableList {
    public final transient ImmutableList list;

    public ReversedList(ImmutableList immutableList) {
        this.list = immutableList;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.list.contains(obj);
    }

    @Override
    public final Object get(int i) {
        ImmutableList immutableList = this.list;
        ExportHelper.checkElementIndex(i, immutableList.size());
        return immutableList.get((immutableList.size() - 1) - i);
    }

    @Override
    public final boolean isPartialView() {
        return this.list.isPartialView();
    }

    /**
     * The first match in reverse order is the last match in the backing list. For [a,b,c,a],
     * lastIndexOf(a)=3 maps to 4−1−3=0.
     */
    @Override
    public final int indexOf(Object obj) {
        ImmutableList immutableList = this.list;
        int lastIndexOf = immutableList.lastIndexOf(obj);
        return lastIndexOf >= 0 ? (immutableList.size() - 1) - lastIndexOf : -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        ImmutableList immutableList = this.list;
        int indexOf = immutableList.indexOf(obj);
        return indexOf >= 0 ? (immutableList.size() - 1) - indexOf : -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    /**
     * Reversing twice returns the original list itself rather than a new wrapper.
     */
    @Override
    public final ImmutableList reverse() {
        return this.list;
    }

    @Override
    public final ImmutableList subList(int i, int i2) {
        ImmutableList immutableList = this.list;
        ExportHelper.checkPositionIndexes(i, i2, immutableList.size());
        // Slice [i,i2) of the view is the backing slice [size−i2, size−i) reversed; with size 5,
        // subList(1,3) takes backing 2..3 and yields elements 3, 2.
        return immutableList.subList(immutableList.size() - i2, immutableList.size() - i).reverse();
    }
}

/*
 * Abstract base for read-only lists: every positional mutator throws
 * UnsupportedOperationException, while equality, hashing and searching walk the list's own
 * iterators. iterator and listIterator delegate to ReadOnlyIterator and ReadOnlyListIterator, and
 * subList to ReadOnlySubList; each of these is given this list plus a start index or a range.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ReadOnlyList extends ReadOnlyCollection implements List {
    public ReadOnlyList() {}

    public ReadOnlyList(int i) {}

    @Override public final void add(int location, Object object) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override public final boolean addAll(int location, Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Matches any List of the same size whose elements are pairwise equal under
     * StringUtils3.areEqual in iteration order. The size check comes first so that thatIterator
     * cannot run out before this list's iterator.
     */
    @Override public final boolean equals(Object object) {
        Collection thatList;
        if (object == this) {
            return true;
        }
        if (object instanceof List == false) {
            return false;
        }
        thatList = (Collection)object;
        if (size() != thatList.size()) {
            return false;
        }
        Iterator thatIterator = thatList.iterator();
        for (Iterator thisIterator = iterator(); thisIterator
                .hasNext();) {
            Object value1 = thisIterator.next();
            Object value2 = thatIterator.next();

            if (! StringUtils3.areEqual(value1, value2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the standard List hash: start at 1, then multiply by 31 and add each element's hash,
     * using 0 for null. For example, elements hashing to 2 and then 3 give (1*31+2)*31+3 = 1026.
     */
    @Override public final int hashCode() {
        Iterator itty;
        Object element;
        boolean isNonNull;
        int result;

        result = 1;

        for (itty = iterator(); itty.hasNext();) {
            element = itty.next();
            isNonNull = null != element;

            result = result * 31 + (isNonNull ? element.hashCode() : 0);
        }

        return result;
    }

    /**
     * Counts elements up to the first match under StringUtils3.areEqual. It returns -1 when
     * nothing matches or the list is empty.
     */
    @Override public int indexOf(Object object) {
        int offset;
        Iterator iterator;

        offset = 0;

        for (iterator = iterator(); iterator.hasNext();) {
            if (StringUtils3.areEqual(iterator.next(),object)) {
                return offset;
            } else {
                ++offset;
            }
        }

        return -1;
    }

    @Override public final Iterator iterator() {
        return new ReadOnlyIterator(this, 0);
    }

    /**
     * Walks backward from the end. Once previous() has returned the match, nextIndex() equals that
     * element's index; for example, a match on the last element of a three-element list yields 2.
     */
    @Override public int lastIndexOf(Object object) {
        ListIterator itty;

        itty = listIterator(size());

        while(itty.hasPrevious()) {
            if (StringUtils3.areEqual(itty.previous(),object)) {
                return itty.nextIndex();
            }
        }

        return -1;
    }

    @Override public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override public final Object remove(int location) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override public final Object set(int location, Object object) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override public List subList(int startIndex, int endIndex) {
        return new ReadOnlySubList(this, startIndex, endIndex);
    }

    @Override public final ListIterator listIterator(int startIndex) {
        return new ReadOnlyListIterator(this, startIndex);
    }
}

/*
 * Base for read-only collections: every mutator throws UnsupportedOperationException, and toArray
 * is built from subclass hooks. An array-backed subclass returns its array from internalArray,
 * with the bounds internalStart and internalEnd, so a target that is too small is served by one
 * range copy. Otherwise internalArray returns null and copyInto writes the elements.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

public abstract class ImmutableCollectionBase<E> extends AbstractCollection<E> implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    @Override
    public abstract ReadOnlyIterator iterator();

    public abstract ReadOnlyList asList();

    @Override
    public final boolean add(E object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends E> c) {
        throw new UnsupportedOperationException();
    }

    public abstract int copyInto(Object[] array);

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public abstract boolean contains(Object object);

    public Object[] internalArray() {
        return null;
    }

    public int internalStart() {
        throw new UnsupportedOperationException();
    }

    public int internalEnd() {
        throw new UnsupportedOperationException();
    }

    public abstract boolean isPartialView();

    @Override
    public final Object[] toArray(Object[] array) {
        int size = size();
        // Example: with size 3 and a length-1 argument, a backing array is copied over [start,
        // end) with the argument's array type. Without one, a new length-3 array of the same
        // component type is allocated and filled.
        if (array.length < size) {
            Object[] internalArray = internalArray();
            if (internalArray != null) {
                return Arrays.copyOfRange(internalArray, internalStart(), internalEnd(), array.getClass());
            }
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        } else if (array.length > size) {
            array[size] = null;
        }
        copyInto(array);
        return array;
    }

    @Override
    public final Object[] toArray() {
        // An empty collection returns the shared EMPTY_ARRAY itself; any other size yields a new
        // Object[].
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

}

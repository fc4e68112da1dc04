/*
 * Wraps an ArrayList of Row objects as a Collection, passing every call straight to the backing
 * list and adding list-style indexed access (get, set, insert or remove at a position, index
 * search, list iterators, sub-lists). No extra state is kept, so size, order and duplicates follow
 * ArrayList rules exactly.
 */
package fr.ralrevex.android.fwk.clientdataset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collection of rows backed by an ArrayList
 *
 */
public class RowList
        implements Collection<Row> {

    /**
     * Sole storage; subclasses can reach it directly, bypassing these methods, since it is
     * protected.
     */
    protected final ArrayList<Row> _myArray;

    public RowList() {
        super();
        _myArray = new ArrayList<>();
    }

    public RowList(final int pCapacity) {
        super();
        _myArray = new ArrayList<>(pCapacity);
    }

    /**
     * Copies the row references of pColl into a new array; the rows themselves are shared, so
     * edits to a Row show in both lists while adding or removing rows does not.
     */
    public RowList(final RowList pColl) {
        super();
        _myArray = new ArrayList<>(pColl);
    }

    /**
     * Only pre-sizes the backing array to avoid repeated growth during bulk loads; size and
     * content are unchanged.
     */
    void ensureCapacity(final int pMinimumCapacity) {
        _myArray.ensureCapacity(pMinimumCapacity);
    }

    /**
     * Shifts the row at pLocation and all later rows one place up; pLocation must be within
     * 0..size(), so inserting at size() appends.
     */
    public void add(final int pLocation, final Row pObject) {
        _myArray.add(pLocation, pObject);
    }

    @Override
    public boolean add(final Row pObject) {
        return _myArray.add(pObject);
    }

    public boolean addAll(final int pLocation, @NotNull final Collection<? extends Row> pCollection) {
        return _myArray.addAll(pLocation, pCollection);
    }

    @Override
    public boolean addAll(@NotNull final Collection<? extends Row> pCollection) {
        return _myArray.addAll(pCollection);
    }

    @Override
    public void clear() {
        _myArray.clear();
    }

    @Override
    @NotNull
    public Object[] toArray() {
        @NotNull final Object[] lRetour = _myArray.toArray();
        if (lRetour == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "fr/ralrevex/android/fwk/clientdataset/RowList", "toArray"));
        }
        return lRetour;
    }

    @Override
    @NotNull
    public <T> T[] toArray(T[] pArray) {
        // When pArray is large enough the rows are written into it and it is returned; otherwise a
        // new array of the same runtime type is created, which is why the cast back to T[] holds.
        @NotNull final Object[] lRetour = _myArray.toArray(pArray);
        if (lRetour == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "fr/ralrevex/android/fwk/clientdataset/RowList", "toArray"));
        }

        return (T[]) lRetour;
    }

    @Override
    public boolean contains(final Object pObject) {
        return _myArray.contains(pObject);
    }

    @Override
    public boolean containsAll(@NotNull final Collection<?> pCollection) {
        return _myArray.containsAll(pCollection);
    }

    public Row get(final int pLocation) {
        return _myArray.get(pLocation);
    }

    /**
     * Compares with equals and returns -1 when no row matches; lastIndexOf works the same from the
     * end.
     */
    public int indexOf(final Row pObject) {
        return _myArray.indexOf(pObject);
    }

    @Override
    public boolean isEmpty() {
        return _myArray.isEmpty();
    }

    @NotNull
    @Override
    public Iterator<Row> iterator() {
        @Nullable final Iterator<Row> lRetour = _myArray.iterator();
        if (lRetour == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "fr/ralrevex/android/fwk/clientdataset/RowList", "iterator"));
        }
        return lRetour;
    }

    public int lastIndexOf(final Row pObject) {
        return _myArray.lastIndexOf(pObject);
    }

    /**
     * Iterators and sub-lists are views of the backing list: changing its structure through other
     * methods while they are in use makes them throw ConcurrentModificationException.
     */
    public ListIterator<Row> listIterator() {
        return _myArray.listIterator();
    }

    public ListIterator<Row> listIterator(final int pLocation) {
        return _myArray.listIterator(pLocation);
    }

    /**
     * Indexed overload: returns the removed row and closes the gap; remove(Object) below removes
     * only the first equal row and reports whether one was found.
     */
    public Row remove(final int pLocation) {
        return _myArray.remove(pLocation);
    }

    @Override
    public boolean remove(final Object pObject) {
        return _myArray.remove(pObject);
    }

    @Override
    public boolean removeAll(@NotNull final Collection<?> pCollection) {
        return _myArray.removeAll(pCollection);
    }

    @Override
    public boolean retainAll(@NotNull final Collection<?> pCollection) {
        return _myArray.retainAll(pCollection);
    }

    public Row set(final int pLocation, final Row pObject) {
        return _myArray.set(pLocation, pObject);
    }

    @Override
    public int size() {
        return _myArray.size();
    }

    /**
     * pStart is inclusive and pEnd exclusive, so (2, 5) covers rows 2, 3 and 4; edits through the
     * returned list change this list.
     */
    public List<Row> subList(final int pStart, final int pEnd) {
        return _myArray.subList(pStart, pEnd);
    }
}

/*
 * Presents the values of a BuilderMap as a collection backed by it: queries and removals act on
 * the map directly and adding is refused. Every removing method except clear calls ensureMutable
 * before changing the map.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView extends AbstractCollection implements Collection, CollectionMarker
{
    public final BuilderMap map;

    public MapValuesView(BuilderMap map)
    {
        this.map = map;
    }

    @Override
    public final boolean add(Object element)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection elements)
    {
        // getClass() on the argument makes a null collection throw NullPointerException before the
        // UnsupportedOperationException.
        elements.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear()
    {
        // Clearing the values empties the whole map, keys included.
        this.map.clear();
    }

    @Override
    public final boolean contains(Object value)
    {
        return this.map.containsValue(value);
    }

    @Override
    public final boolean isEmpty()
    {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator()
    {
        return new ValuesIterator(this.map);
    }

    @Override
    public final boolean remove(Object value)
    {
        this.map.ensureMutable();
        // indexOfValue yields one index, so a value stored under several keys loses only one entry
        // per call.
        int index = this.map.indexOfValue(value);
        boolean result;
        if (index < 0)
        {
            result = false;
        }
        else
        {
            this.map.removeAt(index);
            result = true;
        }

        return result;
    }

    @Override
    public final boolean removeAll(Collection elements)
    {
        elements.getClass();
        this.map.ensureMutable();
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements)
    {
        elements.getClass();
        this.map.ensureMutable();
        return super.retainAll(elements);
    }

    @Override
    public final int size()
    {
        return this.map.size;
    }
}

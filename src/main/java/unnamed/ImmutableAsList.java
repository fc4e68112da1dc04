/*
 * Set view over a map's keys that answers membership through the map and takes iteration order,
 * array copies and listing from a companion list. It reports itself as a partial view, and its
 * size is read from the map, which must be an ImmutableMapImpl.
 */
package unnamed;

public final class ImmutableAsList extends ImmutableSetBase{
    public final transient ImmutableMapBase map;
    public final transient ImmutableListImpl list;

    public ImmutableAsList(ImmutableMapBase map, ImmutableListImpl list){
        this.map= map;
        this.list= list;
    }

    @Override
    public final ImmutableList asList(){
        return list;
    }

    @Override
    public final int copyIntoArray(Object[] dst){
        return list.copyIntoArray(dst);
    }

    @Override
    public final boolean contains(Object o){
        // A key counts as present only when the map returns a non-null value for it.
        return map.get(o) != null;
    }

    @Override
    public final boolean isPartialView(){
        return true;
    }

    @Override
    public final AbstractIndexedList iterator(){
        return list.listIterator(0);
    }

    @Override
    public final int size(){
        return ((ImmutableMapImpl) map).size;
    }
}

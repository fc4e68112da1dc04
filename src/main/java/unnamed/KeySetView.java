/*
 * A live set view over an OpenHashMap's keys. Size, lookup, clearing, iteration and removal all go
 * straight to the map, so changes show both ways. add and addAll always throw
 * UnsupportedOperationException. remove, removeAll and retainAll call the map's checkMutable
 * before touching it.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class KeySetView extends AbstractSetBase {
    public final OpenHashMap map;

    public KeySetView(OpenHashMap openHashMap) {
        super(0);
        this.map = openHashMap;
    }


    @Override // java.util.Collection, java.util.Set
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean addAll(Collection collection) {
        // getClass on the argument makes a null collection fail with NullPointerException before
        // the unsupported-operation exception.
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getSize() {
        // Reads the map's size field directly instead of counting keys.
        return this.map.size;
    }

    @Override // java.util.Collection, java.lang.Iterable, java.util.Set
    public final void clear() {
        this.map.clear();
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.util.Set, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        OpenHashMap map = this.map;
        map.getClass();
        return new KeyIterator(map);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean remove(Object obj) {
        OpenHashMap map = this.map;
        map.checkMutable();
        // A negative index means the key is absent, so nothing is removed and false is returned.
        int indexOf = map.indexOf(obj);
        if (indexOf < 0) {
            return false;
        }
        map.removeAt(indexOf);
        return true;
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        this.map.checkMutable();
        // The superclass's bulk removal runs only after the mutability check has passed.
        return super.removeAll(collection);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        this.map.checkMutable();
        return super.retainAll(collection);
    }
}

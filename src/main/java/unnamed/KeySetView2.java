/*
 * Presents the keys of a BaseTreeMap as a live Set. Reads, removals and clear go straight to the
 * map, and the iterator reuses the map's HashIterator but yields keys.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public final class KeySetView2 extends AbstractSet {
    public final BaseTreeMap map;

    public KeySetView2(BaseTreeMap map) {
        this.map = map;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final Iterator iterator() {
        return new HashIterator(this.map) {
            @Override
            public final Object next() {
                // Yields only the key of each entry, in the parent iterator's order.
                return nextEntry().key;
            }
        };
    }

    @Override
    public final boolean remove(Object obj) {
        // Stays null for a null key or a failed lookup, so remove then returns false and the map
        // is untouched.
        TreeNode findNode = null;
        BaseTreeMap map = this.map;
        if (obj != null) {
            try {
                findNode = map.findNode(obj, false);
            } catch (ClassCastException e) {
                // a key of an incomparable type is not in the map
            }
        }
        if (findNode != null) {
            // The found node is unlinked in place; the map's size field, which size() reads
            // directly, reflects the removal.
            map.removeNode(findNode, true);
        }
        if (findNode != null) {
            return true;
        }
        return false;
    }

    @Override
    public final int size() {
        return this.map.size;
    }
}

/*
 * Walks a LinkedNodeMap's circular list of nodes, starting at header.prev and following prev links
 * until it comes back to the header sentinel. It is fail-fast: a modCount change not made through
 * this iterator makes nextEntry throw. remove deletes the last returned node through the map and
 * then takes up the new modCount.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public abstract class HashIterator implements Iterator {
    public final LinkedNodeMap map;
    public MapNode nextNode;
    public MapNode lastReturned;
    public int expectedModCount;

    public HashIterator(LinkedNodeMap map) {
        this.map = map;
        // Starts at header.prev; an empty map has header.prev equal to header, so hasNext is false
        // at once.
        this.nextNode = map.header.prev;
        this.lastReturned = null;
        this.expectedModCount = map.modCount;
    }

    public final MapNode nextEntry() {
        MapNode entry = this.nextNode;
        LinkedNodeMap map = this.map;
        // Reaching the header again means every node has been returned.
        if (entry == map.header) {
            ThrowHelper.noNextElement();
            return null;
        } else if (map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        } else {
            // Advances before returning, so removing the returned node later does not lose the
            // iteration position.
            this.nextNode = entry.prev;
            this.lastReturned = entry;
            return entry;
        }
    }

    @Override
    public final boolean hasNext() {
        return this.nextNode != this.map.header;
    }

    @Override
    public Object next() {
        return this.nextEntry();
    }

    @Override
    public final void remove() {
        MapNode node = this.lastReturned;
        if (node != null) {
            this.map.removeNode(node, true);
            // Clearing lastReturned makes a second remove without a next report an illegal state.
            this.lastReturned = null;
            // Taking up the new modCount keeps the iterator's own removal from tripping the check
            // in nextEntry.
            this.expectedModCount = this.map.modCount;
        } else {
            MessageLogger.illegalState();
        }
    }
}

/*
 * Node of a circular doubly linked list keyed by a CacheKey. A new node points to itself both
 * ways, forming a one-element ring.
 */
package unnamed;

import java.util.ArrayList;

public final class LinkedEntry {
    public final Object key;
    public ArrayList values;
    public LinkedEntry next;
    public LinkedEntry prev;

    public LinkedEntry(CacheKey cacheKey) {
        this.next = this;
        this.prev = this;
        this.key = cacheKey;
    }
}

/*
 * Holds a capacity together with either a given IntPair array or an empty ArrayList whose capacity
 * is 128.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemCollection {
    public final int capacity;
    /**
     * Declared as Object because it holds an array or a list, depending on which constructor ran.
     */
    public final Object items;

    public ItemCollection(int capacity, IntPair... items) {
        this.capacity = capacity;
        this.items = items;
    }

    public ItemCollection() {
        this.items = new ArrayList<>();
        this.capacity = 128;
    }
}

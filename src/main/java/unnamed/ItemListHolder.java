/*
 * Wraps a list of items; EMPTY is one shared instance backed by a shared empty list.
 */
package unnamed;

import java.util.List;

/**
 * Holds a list of items.
 */
public final class ItemListHolder {
    public static final ItemListHolder EMPTY = new ItemListHolder(EmptyCollections.EMPTY_LIST);
    public final List items;

    public ItemListHolder(List items) {
        this.items = items;
    }
}

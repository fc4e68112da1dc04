/*
 * Holds one list reference, passed in at construction, in a final field.
 */
package unnamed;

import java.util.List;

public final class ItemHolder {
    public final List items;

    public ItemHolder(List items) {
        this.items = items;
    }
}

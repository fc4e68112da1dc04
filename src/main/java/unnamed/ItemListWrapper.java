/*
 * Result subtype carrying a list of items alongside the ResultMeta passed to its base class.
 */
package unnamed;

import java.util.List;

public final class ItemListWrapper extends Result {
    public final List items;

    public ItemListWrapper(List list, ResultMeta resultMeta) {
        super(resultMeta);
        this.items = list;
    }
}

/*
 * Holds a collection that must not be null, plus an entries list that starts as
 * BaseFormatter.listOf of the default error type.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class ItemCollectionHolder {

    public final Collection<?> items;

    public List<?> entries;

    public ItemCollectionHolder(Collection<?> collection) {
        collection.getClass();
        this.items = collection;
        this.entries = BaseFormatter.listOf(ErrorTypes.defaultValue);
    }
}

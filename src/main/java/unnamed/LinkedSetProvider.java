/*
 * Collection adapter whose collections are LinkedHashSets, so they drop duplicates and keep
 * insertion order.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class LinkedSetProvider extends CollectionJsonAdapter {
    public LinkedSetProvider(ElementAdapter elementAdapter) {
        super(elementAdapter);
    }

    @Override // unnamed.CollectionJsonAdapter
    public final Collection newCollection() {
        return new LinkedHashSet();
    }
}

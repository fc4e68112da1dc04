/*
 * Supplies a new ItemList2 built by resolving each source item against the stored context, in the
 * source's iteration order; an empty source gives an empty list.
 */
package unnamed;

import java.util.Collection;

public final class ItemListSupplier implements Supplier {
    public final ItemSource source;
    public final ItemContext context;

    public ItemListSupplier(ItemSource source, ItemContext context) {
        this.source = source;
        this.context = context;
    }

    @Override
    public Object invoke() {
        ItemList2 result = new ItemList2();
        for (Item item : (Collection<Item>) this.source.getItems()) {
            result.add(item.resolve(this.context));
        }
        return result;
    }
}

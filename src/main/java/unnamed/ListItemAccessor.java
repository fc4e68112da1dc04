/*
 * Returns the element at the index fixed at construction from the items list of the ItemList3
 * passed in.
 */
package unnamed;

public final class ListItemAccessor {
    public final int index;

    public ListItemAccessor(ListScope listScope, int i) {
        this.index = i;
    }

    public final Object get(Object obj, ScopeContext scopeContext) {
        ItemList3 list = (ItemList3) obj;
        return list.items.get(this.index);
    }
}

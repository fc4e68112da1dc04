/*
 * Pairs a source with a mutable item list that starts out empty.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemGroup {
    public final GroupSource source;
    public final ArrayList items;

    public ItemGroup(GroupSource source) {
        this.source = source;
        this.items = new ArrayList();
    }
}

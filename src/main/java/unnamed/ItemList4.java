/*
 * Holder for one mutable item list, created empty.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemList4 {
    public final ArrayList items = new ArrayList();
}

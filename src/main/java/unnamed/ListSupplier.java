/*
 * Supplier whose invoke returns the list given at construction, the same reference each time.
 */
package unnamed;

import java.util.List;

public final class ListSupplier implements Supplier {

    public final List list;

    public ListSupplier(List list) {
        this.list = list;
    }

    @Override
    public final Object invoke() {
        return list;
    }

}

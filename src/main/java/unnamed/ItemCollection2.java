/*
 * List extension adding entry lookup by index, items, a summary and listener registration.
 */
package unnamed;

import java.util.List;

public interface ItemCollection2 extends List {
    fi0 getEntry(int index);

    List getItems();

    ItemSummary getSummary();

    void addListener(ChangeListener listener);
}

package unnamed;

import java.util.ArrayList;

/**
 * Receives the rows picked in a list dialog (each row a map of column name to value).
 */
public interface ListCallback {
    void onItemsSelected(ArrayList items);
}

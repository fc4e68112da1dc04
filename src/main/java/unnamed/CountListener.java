package unnamed;

/**
 * Asked for a list's counts: the rows matching the search (countRows) and the refresh of the
 * shown item count (updateItemCount).
 */
public interface CountListener {
    int countRows();

    void updateItemCount();
}

package unnamed;

/**
 * A search dialog whose result list gives way to an empty-state text when its data set has no
 * rows; the search that refills the data set calls it afterwards.
 */
public interface ListStateRefresher {
    void refreshEmptyState();
}

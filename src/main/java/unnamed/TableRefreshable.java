package unnamed;

/**
 * A view that shows a list adapter's rows itself (a table): the adapter asks it to rebuild them
 * when its data changes.
 */
public interface TableRefreshable {
    void refresh();
}

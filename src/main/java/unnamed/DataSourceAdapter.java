/*
 * Exposes a ButtonLayoutMap through the base adapter, whose count is read once from the map's size
 * at construction; item lookups and removals go to the map by index.
 */
package unnamed;

public final class DataSourceAdapter extends BaseDataAdapter {
    public final ButtonLayoutMap dataSource;

    public DataSourceAdapter(ButtonLayoutMap dataSource) {
        super(dataSource.size);
        this.dataSource = dataSource;
    }

    @Override
    public final Object getItem(int index) {
        return this.dataSource.getAt(index);
    }

    @Override
    public final void removeItem(int index) {
        this.dataSource.removeAt(index);
    }
}

package unnamed;

/** The column count of a statistics table, as its header adapter reads it. */
public final class TableSpec {
    public final int count;

    public TableSpec(int count) {
        this.count = count;
    }
}

package unnamed;

/**
 * A row of a statistics table, as its column comparators read it (AverageCellRenderer and
 * SortByValueComparator kind 0, IntCellRenderer, QuantityCellRenderer and TotalCellRenderer kind
 * 1): a text key, a value, a sort value and an amount. The table that fills these rows is not in
 * the tree.
 */
public final class ExtendedRow {
    public String sortKey;
    public double value;
    public double sortValue;
    public double amount;
}

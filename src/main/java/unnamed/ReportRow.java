package unnamed;

/**
 * A row of a statistics table, as its column comparators read it (QuantityCellRenderer kind 2,
 * DesignationCellRenderer, SortByValueComparator and TotalCellRenderer past their other kinds,
 * IndexCellRenderer kind 3): a position, a value, an amount and a total. The table that fills these
 * rows is not in the tree.
 */
public final class ReportRow {
    public int position;
    public double value;
    public double amount;
    public double total;
}

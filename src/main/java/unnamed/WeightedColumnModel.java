package unnamed;

import java.util.HashMap;

/**
 * The column widths of a statistics table: a weight per column (a column without one counts as
 * 1); each column gets its share of the row's width.
 */
public final class WeightedColumnModel {
    public final int columnCount;
    public final HashMap<Integer, Integer> weights = new HashMap<>();

    public WeightedColumnModel(int columnCount) {
        this.columnCount = columnCount;
    }

    public final void setColumnWeight(int column, int weight) {
        this.weights.put(column, weight);
    }
}

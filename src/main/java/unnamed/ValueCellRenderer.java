package unnamed;

import java.util.Comparator;

/**
 * Comparator of the daily statistics rows by the number of articles sold.
 */
public final class ValueCellRenderer implements Comparator {

    public final int mode;

    public ValueCellRenderer(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Integer.compare(((DailySummaryRow) first).quantityArticles, ((DailySummaryRow) second).quantityArticles);
    }
}

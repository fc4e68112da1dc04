package unnamed;

import java.util.Comparator;

/**
 * Comparator of the article statistics rows by quantity sold in the first period.
 */
public final class DateCellRenderer implements Comparator {

    public final int mode;

    public DateCellRenderer(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Double.compare(((ArticleRow) first).quantity, ((ArticleRow) second).quantity);
    }
}

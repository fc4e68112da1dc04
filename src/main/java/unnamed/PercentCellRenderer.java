package unnamed;

import java.util.Comparator;

/**
 * Comparator of the article statistics rows by their total excluding tax in the second period.
 */
public final class PercentCellRenderer implements Comparator {

    public final int mode;

    public PercentCellRenderer(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Double.compare(((ArticleRow) first).totalHtPer2, ((ArticleRow) second).totalHtPer2);
    }
}

package unnamed;

import java.util.Comparator;

/**
 * Comparator whose mode selects the row type: 0 article average price, other daily ticket count;
 * mixed types throw ClassCastException.
 */
public final class PriceCellRenderer implements Comparator {

    public final int mode;

    public PriceCellRenderer(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {

            case 0:
                return Double.compare(((ArticleRow) first).prixMoyen, ((ArticleRow) second).prixMoyen);

            default:
                return Integer.compare(((DailySummaryRow) first).nbTickets, ((DailySummaryRow) second).nbTickets);
        }
    }
}

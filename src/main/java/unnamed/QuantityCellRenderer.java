/*
 * A comparator whose kind selects one of five orderings over different row types. An object of the
 * wrong type for the kind fails its cast with ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class QuantityCellRenderer implements Comparator {
    public final int kind;

    public QuantityCellRenderer(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        switch (this.kind) {
            case 0:
                // Orders rows by totalHt ascending, and Double.compare also gives NaN and -0.0 a
                // fixed place.
                return Double.compare(((ArticleRow) o1).totalHt, ((ArticleRow) o2).totalHt);
            case 1:
                return ((ExtendedRow) o1).sortKey.compareTo(((ExtendedRow) o2).sortKey);
            case 2:
                return Integer.compare(((ReportRow) o1).position, ((ReportRow) o2).position);
            case 3:
                int[] first = (int[]) o1;
                int[] second = (int[]) o2;
                int cmp = Integer.compare(first[0], second[0]);
                // Ascending on the first entry, with ties broken by the larger second entry first,
                // so {1,9} sorts before {1,5}.
                return cmp != 0 ? cmp : Integer.compare(second[1], first[1]);
            default:
                ScrollState left = (ScrollState) o1;
                ScrollState right = (ScrollState) o2;
                // Entries without a view sort last, pending ones first, then by descending first and ascending last.
                if ((left.view == null) != (right.view == null)) {
                    return left.view == null ? 1 : -1;
                }
                if (left.pending != right.pending) {
                    return left.pending ? -1 : 1;
                }
                // Right minus left puts the larger first value first: a left.first of 5 and a
                // right.first of 2 give -3, so left sorts ahead.
                int firstOrder = right.first - left.first;
                if (firstOrder != 0) {
                    return firstOrder;
                }
                int lastOrder = left.last - right.last;
                if (lastOrder != 0) {
                    return lastOrder;
                }
                return 0;
        }
    }
}

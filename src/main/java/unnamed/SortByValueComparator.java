/*
 * Orders rows ascending by a double field, with kind choosing the row type: 0 uses
 * ExtendedRow.value, 1 uses DailySummaryRow.panier, and any other kind uses ReportRow.value.
 * Double.compare puts NaN last, and a row of another type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class SortByValueComparator implements Comparator {
    public final int kind;

    public SortByValueComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Double.compare(((ExtendedRow) obj).value, ((ExtendedRow) obj2).value);
            case 1:
                return Double.compare(((DailySummaryRow) obj).panier, ((DailySummaryRow) obj2).panier);
            default:
                return Double.compare(((ReportRow) obj).value, ((ReportRow) obj2).value);
        }
    }
}

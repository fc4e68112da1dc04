/*
 * Orders pairs of objects for sorting, with the comparison rule picked by the kind given to the
 * constructor. Kind 0 compares rows by value, 1 by remises, 2 by archive date, and any other kind
 * compares views by their top edge.
 */
package unnamed;

import android.view.View;

import java.util.Comparator;

public final class AverageCellRenderer implements Comparator {
    public final int kind;

    public AverageCellRenderer(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Each kind casts both arguments to one type, so mixing types within one sort throws
        // ClassCastException. Kinds 0 and 1 sort ascending through Double.compare; for views with
        // tops 10 and 40 the default branch returns -30, so the higher view comes first.
        switch (this.kind) {
            case 0:
                ExtendedRow extendedRow = (ExtendedRow) first;
                ExtendedRow extendedRow2 = (ExtendedRow) second;
                return Double.compare(extendedRow.value, extendedRow2.value);
            case 1:
                DailySummaryRow dailySummaryRow = (DailySummaryRow) first;
                DailySummaryRow dailySummaryRow2 = (DailySummaryRow) second;
                return Double.compare(dailySummaryRow.remises, dailySummaryRow2.remises);
            case 2:
                ArchiveEntry archiveEntry = (ArchiveEntry) first;
                ArchiveEntry archiveEntry2 = (ArchiveEntry) second;
                return archiveEntry.date.compareTo(archiveEntry2.date);
            default:
                View view = (View) first;
                View view2 = (View) second;
                return view.getTop() - view2.getTop();
        }
    }
}

package unnamed;

import android.view.View;

import java.util.Comparator;

/**
 * The kind chooses the row type and the key it sorts on; mixing types with the wrong kind throws
 * ClassCastException.
 */
public final class AverageCellRenderer implements Comparator {
    public final int kind;

    public AverageCellRenderer(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ExtendedRow extendedRow = (ExtendedRow) obj;
                ExtendedRow extendedRow2 = (ExtendedRow) obj2;
                // Double.compare orders NaN after every number and -0.0 before 0.0.
                return Double.compare(extendedRow.value, extendedRow2.value);
            case 1:
                DailySummaryRow dailySummaryRow = (DailySummaryRow) obj;
                DailySummaryRow dailySummaryRow2 = (DailySummaryRow) obj2;
                return Double.compare(dailySummaryRow.remises, dailySummaryRow2.remises);
            case 2:
                ArchiveEntry archiveEntry = (ArchiveEntry) obj;
                ArchiveEntry archiveEntry2 = (ArchiveEntry) obj2;
                return archiveEntry.date.compareTo(archiveEntry2.date);
            default:
                View view = (View) obj;
                View view2 = (View) obj2;
                // Sorts views from top to bottom. The subtraction is fine for on-screen
                // coordinates but would overflow for extreme values.
                return view.getTop() - view2.getTop();
        }
    }
}

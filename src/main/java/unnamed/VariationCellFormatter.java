/*
 * Comparator whose ordering is chosen by kind: 0 compares ScoredItem scores, 1 compares
 * DailySummaryRow counts, 2 compares UserRow totals, and any other value compares TypeDescriptor
 * names.
 */
package unnamed;

import java.util.Comparator;

public final class VariationCellFormatter implements Comparator {
    public final int kind;

    public VariationCellFormatter(int i) {
        this.kind = i;
    }

    /**
     * Both arguments must be of the type that kind expects, otherwise the cast throws
     * ClassCastException. The numeric kinds sort in ascending order.
     */
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Double.compare(((ScoredItem) obj).score, ((ScoredItem) obj2).score);
            case 1:
                return Integer.compare(((DailySummaryRow) obj).count, ((DailySummaryRow) obj2).count);
            case 2:
                return Double.compare(((UserRow) obj).total, ((UserRow) obj2).total);
            default:
                return ZipUtils.compareNames(DescriptorUtils.of((TypeDescriptor) obj).getName(), DescriptorUtils.of((TypeDescriptor) obj2).getName());
        }
    }
}

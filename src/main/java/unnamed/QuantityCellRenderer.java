package unnamed;

import java.util.Comparator;

/**
 * kind picks both the ordering and the row type. Each branch casts both arguments, so passing
 * another type throws ClassCastException.
 */
public final class QuantityCellRenderer implements Comparator {
    public final int kind;

    public QuantityCellRenderer(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Double.compare puts NaN after every other score and -0.0 before 0.0.
                return Double.compare(((ArticleRow) obj).totalHt, ((ArticleRow) obj2).totalHt);
            case 1:
                return ((ExtendedRow) obj).sortKey.compareTo(((ExtendedRow) obj2).sortKey);
            case 2:
                // Integer.compare avoids the overflow that subtracting positions could cause.
                return Integer.compare(((ReportRow) obj).position, ((ReportRow) obj2).position);
            case 3:
                int[] iArr = (int[]) obj;
                int[] iArr2 = (int[]) obj2;
                int cmp = Integer.compare(iArr[0], iArr2[0]);
                return cmp != 0 ? cmp : Integer.compare(iArr2[1], iArr[1]);
            default:
                ScrollState left = (ScrollState) obj;
                ScrollState right = (ScrollState) obj2;
                // Entries without a view sort last, pending ones first, then by descending first and ascending last.
                if ((left.view == null) != (right.view == null)) {
                    return left.view == null ? 1 : -1;
                }
                if (left.pending != right.pending) {
                    return left.pending ? -1 : 1;
                }
                int i = right.first - left.first;
                if (i != 0) {
                    return i;
                }
                int i2 = left.last - right.last;
                if (i2 != 0) {
                    return i2;
                }
                return 0;
        }
    }
}

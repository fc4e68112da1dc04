/*
 * Comparator whose mode picks the row type and key: 0 orders ArticleRow by quantityPer2, 1 orders
 * DailySummaryRow by date, any other value orders ReportRow by total, all ascending.
 */
package unnamed;

import java.util.Comparator;

public final class DesignationCellRenderer implements Comparator {

    public final int mode;

    public DesignationCellRenderer(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Mode must match the type of the rows compared, or the casts throw ClassCastException.
        switch(this.mode) {

            case 0: 
                return Double.compare(((ArticleRow)first).quantityPer2,
                        ((ArticleRow)second).quantityPer2);

            case 1: 
                return ((DailySummaryRow)first).date.compareTo(((DailySummaryRow)second).date);

            default: 
                return Double.compare(((ReportRow)first).total, 
                        ((ReportRow)second).total);
        }
        
    }
}

/*
 * Comparator that orders rows in ascending order of an amount chosen by sortField: 0 compares
 * ArticleRow totalTtc, 1 compares ExtendedRow amount, and any other value compares ReportRow
 * amount. Double.compare puts NaN after every number and -0.0 before 0.0, and rows of another type
 * throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class TotalCellRenderer implements Comparator {
   public final int sortField;

   public TotalCellRenderer(int sortField) {
      this.sortField = sortField;
   }

   @Override
   public final int compare(Object oa1, Object ob2) {
      switch(this.sortField) {
         case 0:
            ArticleRow a1 = (ArticleRow)oa1;
            ArticleRow b2 = (ArticleRow)ob2;
            return Double.compare(a1.totalTtc, b2.totalTtc);
         case 1:
            ExtendedRow extendedA = (ExtendedRow)oa1;
            ExtendedRow extendedB = (ExtendedRow)ob2;
            return Double.compare(extendedA.amount, extendedB.amount);
         default:
            ReportRow reportA = (ReportRow)oa1;
            ReportRow reportB = (ReportRow)ob2;
            return Double.compare(reportA.amount, reportB.amount);
      }
   }
}

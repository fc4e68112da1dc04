package unnamed;

import java.util.Comparator;

/**
 * Comparator whose kind chooses the row type. Kind 0 compares ArticleRow.articleNumber, kind 1 compares
 * ExtendedRow, and any other value compares DailySummaryRow. Rows of the wrong type throw
 * ClassCastException.
 */
public final class IntCellRenderer implements Comparator
{
  public final int kind;
public IntCellRenderer(int kind) {
    this.kind = kind;
 }


 @Override
  public final int compare(Object o1, Object o2) {
    switch (kind) {
     case 0: {
          ArticleRow first = (ArticleRow)o1;
          ArticleRow second = (ArticleRow)o2;
        return Integer.compare(first.articleNumber, second.articleNumber);
     }

      case 1: {
          ExtendedRow first = (ExtendedRow)o1;
          ExtendedRow second = (ExtendedRow)o2;
        // Double.compare places NaN after every number and -0.0 before 0.0.
        return Double.compare(first.sortValue, second.sortValue);
     }

      default: {
          DailySummaryRow first = (DailySummaryRow)o1;
          DailySummaryRow second = (DailySummaryRow)o2;
        return Double.compare(first.totalTtc, second.totalTtc);
     }
  }
}
}

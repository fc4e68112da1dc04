/*
 * Handles a finished list selection for one customer criterion of the StatisticsFilterFragment it
 * holds. It stores the chosen rows on the fragment and folds each row's PARCODEPARAM and
 * PARDESIGNATION values into three strings held in slot 6 of the fragment's customer, search and
 * period arrays. It then puts the search string into an EditText, has the fragment rebuild its
 * where clause, and applies the filter with the period string.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CustomerCriteriaUpdater implements ListCallback {
  public final StatisticsFilterFragment state;

  public CustomerCriteriaUpdater(StatisticsFilterFragment state) {
    this.state = state;
  }

  @Override
  public final void onItemsSelected(ArrayList items) {
    StatisticsFilterFragment s = this.state;

    s.articleCriteriaList7 = items;

    // All three slot-6 strings restart empty, so a new selection replaces the old text rather than
    // extending it. With an empty list they stay empty, and the fragment is still asked to rebuild
    // and filter.
    s.customerCriteriaValues[6] = "";
    s.periodSearchValues[6] = "";
    s.periodCriteriaValues[6] = "";

    for (int i = 0; i < s.articleCriteriaList7.size(); i++) {
      StringBuilder sb = new StringBuilder();
      // Only this condition passes the row through ColumnHelper.withEscapedCode, inside a quoted
      // CUSTOMER_JOIN_ORDERS.CUSCRITERIA7 test; the search text takes the row unchanged.
      s.customerCriteriaValues[6] = ColumnHelper.appendField(ColumnHelper.withEscapedCode((HashMap) s.articleCriteriaList7.get(i)), "PARCODEPARAM", sb.append(s.customerCriteriaValues[6]).append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA7 = '"), "'");

      sb = new StringBuilder();
      s.periodSearchValues[6] = ColumnHelper.appendRaw((HashMap) s.articleCriteriaList7.get(i), "PARCODEPARAM", sb.append(s.periodSearchValues[6]));

      sb = new StringBuilder();
      sb.append(s.periodCriteriaValues[6]);
      ColumnHelper.appendPrefixed((HashMap) s.articleCriteriaList7.get(i), "PARDESIGNATION", sb, "(");
      s.periodCriteriaValues[6] = ColumnHelper.appendField((HashMap) s.articleCriteriaList7.get(i), "PARCODEPARAM", sb, ")");

      // Separators go only between rows: three rows get two of each separator and none trails at
      // the end.
      if (i < s.articleCriteriaList7.size() - 1) {
        sb = new StringBuilder();
        s.customerCriteriaValues[6] = SqlBuilder.appendSeparator(s.customerCriteriaValues[6], " OR ", sb);

        sb = new StringBuilder();
        s.periodSearchValues[6] = SqlBuilder.appendSeparator(s.periodSearchValues[6], " , ", sb);

        sb = new StringBuilder();
        s.periodCriteriaValues[6] = SqlBuilder.appendSeparator(s.periodCriteriaValues[6], "\n", sb);
      }
    }

    ((EditText) s.rootView.findViewById(s.criteriaViewIds1[6])).setText(s.periodSearchValues[6]);
    s.buildWhereClause();
    s.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit7, s.periodCriteriaValues[6]);
  }
}

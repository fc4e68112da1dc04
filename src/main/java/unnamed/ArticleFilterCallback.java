/*
 * Takes the rows picked in a selection list, each a map with PARCODEPARAM and PARDESIGNATION
 * entries, and builds three strings in the owning fragment. One is an ARTICLE.ARTCOSTGROUP
 * condition per row joined by OR, one lists the codes, and one pairs each designation with its
 * code. The code list is then shown in a field, the fragment rebuilds its where clause, and the
 * summary is applied as a filter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleFilterCallback implements ListCallback {
  public final StatisticsFilterFragment fragment;

  public ArticleFilterCallback(final StatisticsFilterFragment statisticsFilterFragment) {
    this.fragment = statisticsFilterFragment;
  }

  @Override
  public final void onItemsSelected(final ArrayList items) {
    final StatisticsFilterFragment self = this.fragment;
    // Clearing the three strings first stops an earlier selection from carrying over. With an
    // empty list they stay empty, and the field and filter are still updated.
    self.costGroupList = items;
    self.upperFamilyFilter = "";
    self.periodCriteriaText5 = "";
    self.tourSummaryText = "";
    for (int i = 0; i < self.costGroupList.size(); ++i) {
      final StringBuilder query = new StringBuilder();
      query.append(self.upperFamilyFilter);
      query.append("ARTICLE.ARTCOSTGROUP = '");
      self.upperFamilyFilter =
          ColumnHelper.appendFieldWithSuffix(
              ColumnHelper.withEscapedCode((HashMap) self.costGroupList.get(i)), "PARCODEPARAM", query, "'");
      final StringBuilder query0 = new StringBuilder();
      query0.append(self.periodCriteriaText5);
      self.periodCriteriaText5 =
          ColumnHelper.appendField((HashMap) self.costGroupList.get(i), "PARCODEPARAM", query0);
      final StringBuilder query00 = new StringBuilder();
      query00.append(self.tourSummaryText);
      ColumnHelper.appendFieldWithPrefix(
          (HashMap) self.costGroupList.get(i), "PARDESIGNATION", query00, "(");
      self.tourSummaryText =
          ColumnHelper.appendFieldWithSuffix(
              (HashMap) self.costGroupList.get(i), "PARCODEPARAM", query00, ")");
      // Separators go only between items. With three rows they follow rows 0 and 1 but not row 2,
      // so no string ends in OR, a comma or a newline.
      if (i < self.costGroupList.size() - 1) {
        final StringBuilder query1 = new StringBuilder();
        self.upperFamilyFilter = SqlBuilder.appendSeparator(self.upperFamilyFilter, " OR ", query1);
        final StringBuilder query2 = new StringBuilder();
        self.periodCriteriaText5 = SqlBuilder.appendSeparator(self.periodCriteriaText5, " , ", query2);
        final StringBuilder query3 = new StringBuilder();
        self.tourSummaryText = SqlBuilder.appendSeparator(self.tourSummaryText, "\n", query3);
      }
    }
    // The where clause is rebuilt only after all three strings are complete.
    self.costGroupField.setText(self.periodCriteriaText5);
    self.buildWhereClause();
    self.applyFilter(SearchCriteriaFragment.SearchField.MFGrTarifaireArticle, self.tourSummaryText);
  }
}

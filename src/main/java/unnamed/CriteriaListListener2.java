/*
 * Rebuilds slot 4 of three parallel string arrays on the filter fragment when criteria are picked
 * from a list. The three strings are an OR-joined condition on CUSTOMER_JOIN_ORDERS.CUSCRITERIA5,
 * a comma-separated code list shown in the slot's EditText, and newline-separated labels of
 * designation plus code in brackets. After the rebuild it calls buildWhereClause and then applies
 * the labels as the MFCusCrit5 filter, so both see the new values.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CriteriaListListener2 implements ListCallback {
    public final StatisticsFilterFragment form;

    public CriteriaListListener2(StatisticsFilterFragment statisticsFilterFragment) {
        this.form = statisticsFilterFragment;
    }

    @Override
    public final void onItemsSelected(ArrayList items) {
        final StatisticsFilterFragment statisticsFilterFragment = this.form;
        // The new selection replaces the stored list, and the three slot 4 strings are reset so
        // the loop rebuilds them rather than appending to the previous selection.
        statisticsFilterFragment.articleCriteriaList5 = items;
        statisticsFilterFragment.customerCriteriaValues[4] = "";
        statisticsFilterFragment.periodSearchValues[4] = "";
        statisticsFilterFragment.periodCriteriaValues[4] = "";
        // Rebuild the SQL condition, the code list and the display text from the selected criteria
        for (int i = 0; i < statisticsFilterFragment.articleCriteriaList5.size(); i++) {
            // The condition uses the map returned by withEscapedCode, while the code list and
            // labels read the item map directly.
            StringBuilder customerBuilder = new StringBuilder().append(statisticsFilterFragment.customerCriteriaValues[4]).append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA5 = '");
            statisticsFilterFragment.customerCriteriaValues[4] = ColumnHelper.appendFieldAndSuffix(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.articleCriteriaList5.get(i)), "PARCODEPARAM", customerBuilder, "'");
            StringBuilder searchBuilder = new StringBuilder().append(statisticsFilterFragment.periodSearchValues[4]);
            String[] codes = statisticsFilterFragment.periodSearchValues;
            codes[4] = ColumnHelper.appendField((HashMap) statisticsFilterFragment.articleCriteriaList5.get(i), "PARCODEPARAM", searchBuilder);
            StringBuilder criteriaBuilder = new StringBuilder().append(statisticsFilterFragment.periodCriteriaValues[4]);
            ColumnHelper.appendFieldThen((HashMap) statisticsFilterFragment.articleCriteriaList5.get(i), "PARDESIGNATION", criteriaBuilder, "(");
            String[] labels = statisticsFilterFragment.periodCriteriaValues;
            labels[4] = ColumnHelper.appendFieldAndSuffix((HashMap) statisticsFilterFragment.articleCriteriaList5.get(i), "PARCODEPARAM", criteriaBuilder, ")");
            // Separators are added only between items. For codes A and B, the condition becomes
            // CUSCRITERIA5 = 'A' OR CUSCRITERIA5 = 'B', the list becomes "A , B" and the labels
            // take two lines.
            if (i < statisticsFilterFragment.articleCriteriaList5.size() - 1) {
                statisticsFilterFragment.customerCriteriaValues[4] = SqlBuilder.concat(statisticsFilterFragment.customerCriteriaValues[4], " OR ", new StringBuilder());
                statisticsFilterFragment.periodSearchValues[4] = SqlBuilder.concat(statisticsFilterFragment.periodSearchValues[4], " , ", new StringBuilder());
                statisticsFilterFragment.periodCriteriaValues[4] = SqlBuilder.concat(statisticsFilterFragment.periodCriteriaValues[4], "\n", new StringBuilder());
            }
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.criteriaViewIds1[4])).setText(statisticsFilterFragment.periodSearchValues[4]);
        // With an empty selection the loop is skipped, so all three strings stay empty and the
        // text field is cleared before the where clause is rebuilt.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit5, statisticsFilterFragment.periodCriteriaValues[4]);
    }
}

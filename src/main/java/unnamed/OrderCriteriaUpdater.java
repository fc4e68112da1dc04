/*
 * Rebuilds the fragment's filter state for slot 5 from a list of selected items, storing the list
 * in articleCriteriaList6. It builds an SQL OR clause on CUSTOMER_JOIN_ORDERS.CUSCRITERIA6, a " ,
 * " list of codes for the input field criteriaViewIds1[5], and newline-separated designation(code)
 * labels. It then rebuilds the where clause and applies the MFCusCrit6 filter with those labels.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class OrderCriteriaUpdater implements ListCallback {
    public final StatisticsFilterFragment fragment;

    public OrderCriteriaUpdater(StatisticsFilterFragment statisticsFilterFragment) {
        this.fragment = statisticsFilterFragment;
    }

    @Override // unnamed.ListCallback
    public final void onItemsSelected(ArrayList selection) {
        StatisticsFilterFragment statisticsFilterFragment = this.fragment;
        statisticsFilterFragment.articleCriteriaList6 = selection;
        // The slots are reset first because each item appends to the slot's current value; an
        // empty selection leaves all three strings empty.
        statisticsFilterFragment.customerCriteriaValues[5] = "";
        statisticsFilterFragment.periodSearchValues[5] = "";
        statisticsFilterFragment.periodCriteriaValues[5] = "";
        for (int i = 0; i < statisticsFilterFragment.articleCriteriaList6.size(); i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(statisticsFilterFragment.customerCriteriaValues[5]);
            sb.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA6 = '");
            // The escaped copy of the item feeds only the SQL. Codes X and Y yield
            // CUSTOMER_JOIN_ORDERS.CUSCRITERIA6 = 'X' OR CUSTOMER_JOIN_ORDERS.CUSCRITERIA6 = 'Y'.
            statisticsFilterFragment.customerCriteriaValues[5] = ColumnHelper.appendValue(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.articleCriteriaList6.get(i)), "PARCODEPARAM", sb, "'");
            StringBuilder sb2 = new StringBuilder();
            sb2.append(statisticsFilterFragment.periodSearchValues[5]);
            statisticsFilterFragment.periodSearchValues[5] = ColumnHelper.appendValue((HashMap) statisticsFilterFragment.articleCriteriaList6.get(i), "PARCODEPARAM", sb2);
            StringBuilder sb3 = new StringBuilder();
            sb3.append(statisticsFilterFragment.periodCriteriaValues[5]);
            // The label is made in two steps on one builder, designation plus an opening
            // parenthesis and then code plus the closing one, e.g. Paris(X).
            ColumnHelper.appendValue((HashMap) statisticsFilterFragment.articleCriteriaList6.get(i), "PARDESIGNATION", sb3, "(");
            statisticsFilterFragment.periodCriteriaValues[5] = ColumnHelper.appendValue((HashMap) statisticsFilterFragment.articleCriteriaList6.get(i), "PARCODEPARAM", sb3, ")");
            // No separator is added after the last item.
            if (i < statisticsFilterFragment.articleCriteriaList6.size() - 1) {
                statisticsFilterFragment.customerCriteriaValues[5] = SqlBuilder.appendValue(statisticsFilterFragment.customerCriteriaValues[5], " OR ", new StringBuilder());
                statisticsFilterFragment.periodSearchValues[5] = SqlBuilder.appendValue(statisticsFilterFragment.periodSearchValues[5], " , ", new StringBuilder());
                statisticsFilterFragment.periodCriteriaValues[5] = SqlBuilder.appendValue(statisticsFilterFragment.periodCriteriaValues[5], "\n", new StringBuilder());
            }
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.criteriaViewIds1[5])).setText(statisticsFilterFragment.periodSearchValues[5]);
        // This is called only once every string for slot 5 is final, since it reads fragment state
        // rather than arguments.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit6, statisticsFilterFragment.periodCriteriaValues[5]);
    }
}

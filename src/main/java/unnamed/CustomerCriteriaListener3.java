/*
 * Handles a multi-select list for slot 9 of the statistics filter, storing the choice in
 * articleCriteriaList10. From each chosen HashMap it extends an SQL clause on
 * CUSTOMER_JOIN_ORDERS.CUSCRITERIA10, a code text built from PARCODEPARAM, and a label text built
 * from PARDESIGNATION and PARCODEPARAM. The code text is shown in the field with id
 * criteriaViewIds1[9], then the where clause is rebuilt and the labels go to applyFilter for
 * MFCusCrit10.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CustomerCriteriaListener3 implements ListCallback {
    public final StatisticsFilterFragment screen;

    public CustomerCriteriaListener3(StatisticsFilterFragment statisticsFilterFragment) {
        this.screen = statisticsFilterFragment;
    }

    @Override // unnamed.ListCallback
    public final void onItemsSelected(ArrayList items) {
        StatisticsFilterFragment statisticsFilterFragment = this.screen;
        statisticsFilterFragment.articleCriteriaList10 = items;
        // All three slot-9 strings start empty, because the loop appends to them. Without this, an
        // earlier selection would stay in front of the new one.
        statisticsFilterFragment.customerCriteriaValues[9] = "";
        statisticsFilterFragment.periodSearchValues[9] = "";
        statisticsFilterFragment.periodCriteriaValues[9] = "";
        for (int i = 0; i < statisticsFilterFragment.articleCriteriaList10.size(); i++) {
            StringBuilder clause = new StringBuilder();
            String[] customerCriteriaValues = statisticsFilterFragment.customerCriteriaValues;
            StringBuilder clauseStart = clause.append(customerCriteriaValues[9]).append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA10 = '");
            // With codes A and B, the two items add CUSTOMER_JOIN_ORDERS.CUSCRITERIA10 = 'A' and
            // CUSTOMER_JOIN_ORDERS.CUSCRITERIA10 = 'B', joined by " OR ".
            customerCriteriaValues[9] = clauseStart.append(escapeLiteral(((HashMap) statisticsFilterFragment.articleCriteriaList10.get(i)).get("PARCODEPARAM"))).append("'").toString();
            StringBuilder code = new StringBuilder();
            String[] periodSearchValues = statisticsFilterFragment.periodSearchValues;
            StringBuilder codeStart = code.append(periodSearchValues[9]);
            periodSearchValues[9] = ColumnHelper.appendToString((HashMap) statisticsFilterFragment.articleCriteriaList10.get(i), "PARCODEPARAM", codeStart);
            StringBuilder label = new StringBuilder();
            String[] periodCriteriaValues = statisticsFilterFragment.periodCriteriaValues;
            label.append(periodCriteriaValues[9]);
            ColumnHelper.appendWithSuffix((HashMap) statisticsFilterFragment.articleCriteriaList10.get(i), "PARDESIGNATION", label, "(");
            periodCriteriaValues[9] = ColumnHelper.appendWithSuffixToString((HashMap) statisticsFilterFragment.articleCriteriaList10.get(i), "PARCODEPARAM", label, ")");
            // No separator follows the last item, and a single item gets none at all.
            if (i < statisticsFilterFragment.articleCriteriaList10.size() - 1) {
                StringBuilder clauseJoin = new StringBuilder();
                String[] customerValues = statisticsFilterFragment.customerCriteriaValues;
                customerValues[9] = SqlBuilder.concatInto(customerValues[9], " OR ", clauseJoin);
                StringBuilder codeJoin = new StringBuilder();
                String[] searchValues = statisticsFilterFragment.periodSearchValues;
                searchValues[9] = SqlBuilder.concatInto(searchValues[9], " , ", codeJoin);
                StringBuilder labelJoin = new StringBuilder();
                String[] criteriaValues = statisticsFilterFragment.periodCriteriaValues;
                criteriaValues[9] = SqlBuilder.concatInto(criteriaValues[9], "\n", labelJoin);
            }
        }
        // This reads the view id from criteriaViewIds1 at index 9, the same slot as the three
        // strings.
        int viewId = statisticsFilterFragment.criteriaViewIds1[9];
        ((EditText) statisticsFilterFragment.rootView.findViewById(viewId)).setText(statisticsFilterFragment.periodSearchValues[9]);
        // The rebuilt clause is in place before the where clause and the filter are refreshed.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit10, statisticsFilterFragment.periodCriteriaValues[9]);
    }

    /**
     * Doubling single quotes keeps a code such as O'B inside one SQL literal as 'O''B'. A null
     * value becomes the text null.
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}

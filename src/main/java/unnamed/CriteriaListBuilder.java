/*
 * Turns a list of selected criterion entries into three strings in slot 10 of the filter
 * fragment's arrays. The first is an SQL condition on CUSTOMER_JOIN_ORDERS.CUSCRITERIA11, the
 * second a comma-joined list of codes shown in the criterion's EditText, and the third
 * newline-joined designation(code) labels. After building them it rebuilds the fragment's where
 * clause and records the labels under MFCusCrit11.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CriteriaListBuilder implements ListCallback {
    public final StatisticsFilterFragment searchFragment;

    public CriteriaListBuilder(StatisticsFilterFragment statisticsFilterFragment) {
        this.searchFragment = statisticsFilterFragment;
    }

    @Override
    public final void onItemsSelected(ArrayList items) {
        StatisticsFilterFragment statisticsFilterFragment = this.searchFragment;
        statisticsFilterFragment.articleCriteriaList11 = items;
        // All three slots are emptied first, so each selection replaces the previous one rather
        // than adding to it; an empty list leaves all three empty.
        statisticsFilterFragment.customerCriteriaValues[10] = "";
        statisticsFilterFragment.periodSearchValues[10] = "";
        statisticsFilterFragment.periodCriteriaValues[10] = "";
        for (int j = 0; j < statisticsFilterFragment.articleCriteriaList11.size(); j++) {
            StringBuilder clause = new StringBuilder();
            String[] clauses = statisticsFilterFragment.customerCriteriaValues;
            clause.append(clauses[10]);
            clause.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA11 = '");
            // Each pass appends to the slot's current text, wrapping the entry's code, run through
            // withEscapedCode, in CUSCRITERIA11 = '…'.
            clauses[10] = ColumnHelper.buildWithValueAndSuffix(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.articleCriteriaList11.get(j)), "PARCODEPARAM", clause, "'");
            StringBuilder code = new StringBuilder();
            String[] codes = statisticsFilterFragment.periodSearchValues;
            code.append(codes[10]);
            codes[10] = ColumnHelper.buildWithValue((HashMap) statisticsFilterFragment.articleCriteriaList11.get(j), "PARCODEPARAM", code);
            StringBuilder label = new StringBuilder();
            String[] labels = statisticsFilterFragment.periodCriteriaValues;
            label.append(labels[10]);
            ColumnHelper.appendValueWithSuffix((HashMap) statisticsFilterFragment.articleCriteriaList11.get(j), "PARDESIGNATION", label, "(");
            // A label is the designation followed by '(' and then the code followed by ')'.
            labels[10] = ColumnHelper.buildWithValueAndSuffix((HashMap) statisticsFilterFragment.articleCriteriaList11.get(j), "PARCODEPARAM", label, ")");
            // Separators go only between entries, never after the last: two entries give one " OR
            // " in the clause, one " , " between codes and one newline between labels.
            if (j < statisticsFilterFragment.articleCriteriaList11.size() - 1) {
                StringBuilder clauseJoin = new StringBuilder();
                String[] joinedClauses = statisticsFilterFragment.customerCriteriaValues;
                joinedClauses[10] = SqlBuilder.appendPair(joinedClauses[10], " OR ", clauseJoin);
                StringBuilder codeJoin = new StringBuilder();
                String[] joinedCodes = statisticsFilterFragment.periodSearchValues;
                joinedCodes[10] = SqlBuilder.appendPair(joinedCodes[10], " , ", codeJoin);
                StringBuilder labelJoin = new StringBuilder();
                String[] joinedLabels = statisticsFilterFragment.periodCriteriaValues;
                joinedLabels[10] = SqlBuilder.appendPair(joinedLabels[10], "\n", labelJoin);
            }
        }
        // The field shows the joined codes, not the labels; buildWhereClause and applyFilter run
        // only after every slot has been rebuilt.
        int i = statisticsFilterFragment.criteriaViewIds1[10];
        ((EditText) statisticsFilterFragment.rootView.findViewById(i)).setText(statisticsFilterFragment.periodSearchValues[10]);
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit11, statisticsFilterFragment.periodCriteriaValues[10]);
    }
}

/*
 * Takes the items picked for the fourteenth customer criterion and rebuilds slot 13 of three
 * string arrays on the host fragment. The first holds an SQL condition that ORs one
 * CUSTOMER_JOIN_ORDERS equality test per item, the second a comma-separated code list shown in the
 * criterion's edit field, and the third a newline-separated list of "designation(code)" labels.
 * Each loop pass appends one item's parts, and a separator is added only between items. The host
 * then rebuilds its where clause and applies the filter with the labels.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CustomerCriteriaCallback implements ListCallback {
    public final StatisticsFilterFragment host;

    public CustomerCriteriaCallback(StatisticsFilterFragment statisticsFilterFragment) {
        this.host = statisticsFilterFragment;
    }

    /**
     * The slot-13 strings are reset first, so a new selection replaces the old one. An empty list
     * leaves them empty and clears the edit field.
     */
    public final void onItemsSelected(ArrayList items) {
        StatisticsFilterFragment statisticsFilterFragment = this.host;
        statisticsFilterFragment.articleCriteriaList14 = items;
        statisticsFilterFragment.customerCriteriaValues[13] = "";
        statisticsFilterFragment.periodSearchValues[13] = "";
        statisticsFilterFragment.periodCriteriaValues[13] = "";
        for (int i = 0; i < statisticsFilterFragment.articleCriteriaList14.size(); i++) {
            StringBuilder clause = new StringBuilder();
            String[] clauses = statisticsFilterFragment.customerCriteriaValues;
            clause.append(clauses[13]);
            clause.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA14 = '");
            // The quoted value is the item's PARCODEPARAM entry, read through the map returned by
            // withEscapedCode. The code and label strings read the unmodified item instead.
            clauses[13] = ColumnHelper.appendField(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.articleCriteriaList14.get(i)), "PARCODEPARAM", clause, "'");
            StringBuilder code = new StringBuilder();
            String[] codes = statisticsFilterFragment.periodSearchValues;
            code.append(codes[13]);
            codes[13] = ColumnHelper.buildField((HashMap) statisticsFilterFragment.articleCriteriaList14.get(i), "PARCODEPARAM", code);
            StringBuilder label = new StringBuilder();
            String[] labels = statisticsFilterFragment.periodCriteriaValues;
            label.append(labels[13]);
            ColumnHelper.appendDesignation((HashMap) statisticsFilterFragment.articleCriteriaList14.get(i), "PARDESIGNATION", label, "(");
            labels[13] = ColumnHelper.appendField((HashMap) statisticsFilterFragment.articleCriteriaList14.get(i), "PARCODEPARAM", label, ")");
            // For two items, one OR, one comma and one newline are added, all after item 0, so
            // nothing trails the last item.
            if (i < statisticsFilterFragment.articleCriteriaList14.size() - 1) {
                StringBuilder clauseJoin = new StringBuilder();
                String[] joinedClauses = statisticsFilterFragment.customerCriteriaValues;
                joinedClauses[13] = SqlBuilder.joinClause(joinedClauses[13], " OR ", clauseJoin);
                StringBuilder codeJoin = new StringBuilder();
                String[] joinedCodes = statisticsFilterFragment.periodSearchValues;
                joinedCodes[13] = SqlBuilder.joinClause(joinedCodes[13], " , ", codeJoin);
                StringBuilder labelJoin = new StringBuilder();
                String[] joinedLabels = statisticsFilterFragment.periodCriteriaValues;
                joinedLabels[13] = SqlBuilder.joinClause(joinedLabels[13], "\n", labelJoin);
            }
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.criteriaViewIds1[13])).setText(statisticsFilterFragment.periodSearchValues[13]);
        // The where clause is rebuilt only after slot 13 is complete, so the combined filter
        // includes the new condition.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit14, statisticsFilterFragment.periodCriteriaValues[13]);
    }
}

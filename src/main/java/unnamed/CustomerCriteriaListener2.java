/*
 * Handles the items chosen for customer criterion 16, stored in slot 15 of the form's three
 * parallel string arrays. Each selection rebuilds an SQL condition, a code list and a readable
 * label from scratch, then refreshes the text field, rebuilds the where clause and applies the
 * filter.
 */
package unnamed;

import android.database.DatabaseUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CustomerCriteriaListener2 implements ListCallback {
    public final StatisticsFilterFragment form;

    public CustomerCriteriaListener2(StatisticsFilterFragment statisticsFilterFragment) {
        this.form = statisticsFilterFragment;
    }

    @Override
    public final void onItemsSelected(ArrayList items) {
        StatisticsFilterFragment statisticsFilterFragment = this.form;
        statisticsFilterFragment.articleCriteriaList16 = items;
        // All three slots are reset before the loop. With an empty selection they stay empty, the
        // field is cleared and the filter is applied with an empty label.
        statisticsFilterFragment.customerCriteriaValues[15] = "";
        statisticsFilterFragment.periodSearchValues[15] = "";
        statisticsFilterFragment.periodCriteriaValues[15] = "";
        for (int i = 0; i < this.form.articleCriteriaList16.size(); i++) {
            StringBuilder clause = new StringBuilder();
            String[] clauses = this.form.customerCriteriaValues;
            clause.append(clauses[15]);
            clause.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA16 = ");
            // sqlEscapeString wraps the code in single quotes and doubles any embedded quote, so a
            // code A produces the condition CUSTOMER_JOIN_ORDERS.CUSCRITERIA16 = 'A'.
            clause.append(DatabaseUtils.sqlEscapeString(String.valueOf(((HashMap) this.form.articleCriteriaList16.get(i)).get("PARCODEPARAM"))));
            clauses[15] = clause.toString();
            StringBuilder code = new StringBuilder();
            String[] codes = this.form.periodSearchValues;
            code.append(codes[15]);
            codes[15] = ColumnHelper.appendValueAndGet((HashMap) this.form.articleCriteriaList16.get(i), "PARCODEPARAM", code);
            StringBuilder label = new StringBuilder();
            String[] labels = this.form.periodCriteriaValues;
            label.append(labels[15]);
            // The label is built from the designation followed by the code in parentheses.
            ColumnHelper.appendValueWithText((HashMap) this.form.articleCriteriaList16.get(i), "PARDESIGNATION", label, "(");
            labels[15] = ColumnHelper.appendValueWithSuffix((HashMap) this.form.articleCriteriaList16.get(i), "PARCODEPARAM", label, ")");
            // Separators are added only between items, never after the last one: conditions are
            // joined by OR, codes by commas and labels by line breaks.
            if (i < this.form.articleCriteriaList16.size() - 1) {
                StringBuilder clauseJoin = new StringBuilder();
                String[] joinedClauses = this.form.customerCriteriaValues;
                joinedClauses[15] = SqlBuilder.concat(joinedClauses[15], " OR ", clauseJoin);
                StringBuilder codeJoin = new StringBuilder();
                String[] joinedCodes = this.form.periodSearchValues;
                joinedCodes[15] = SqlBuilder.concat(joinedCodes[15], " , ", codeJoin);
                StringBuilder labelJoin = new StringBuilder();
                String[] joinedLabels = this.form.periodCriteriaValues;
                joinedLabels[15] = SqlBuilder.concat(joinedLabels[15], "\n", labelJoin);
            }
        }
        ((EditText) this.form.rootView.findViewById(this.form.criteriaViewIds1[15])).setText(this.form.periodSearchValues[15]);
        // buildWhereClause is called only after every slot-15 string is complete, so the new
        // criterion is included.
        this.form.buildWhereClause();
        StatisticsFilterFragment statisticsFilterFragment2 = this.form;
        statisticsFilterFragment2.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit16, statisticsFilterFragment2.periodCriteriaValues[15]);
    }
}

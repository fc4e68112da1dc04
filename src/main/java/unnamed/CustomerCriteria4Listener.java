/*
 * Rebuilds the fourth customer-criterion filter (slot 3 of three parallel arrays) from a list
 * selection, using the same scheme as the article listeners. Each selected row adds an SQL
 * equality clause on CUSTOMER_JOIN_ORDERS.CUSCRITERIA4, a code for the visible text field, and a
 * designation(code) label. The results feed buildWhereClause and applyFilter.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CustomerCriteria4Listener implements ListCallback {
    public final StatisticsFilterFragment screen;

    public CustomerCriteria4Listener(StatisticsFilterFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemsSelected(ArrayList selectedItems) {
        StatisticsFilterFragment s = this.screen;
        // The new selection replaces the stored list, and every later step iterates that field.
        s.articleCriteriaList4 = selectedItems;
        // Clearing the slots first makes the method idempotent: reapplying the same selection
        // produces the same strings rather than appending duplicates.
        s.customerCriteriaValues[3] = "";
        s.periodSearchValues[3] = "";
        s.periodCriteriaValues[3] = "";
        for (int i = 0; i < s.articleCriteriaList4.size(); i++) {
            StringBuilder clause = new StringBuilder();
            String[] clauses = s.customerCriteriaValues;
            // The code is escaped only for the SQL clause. The displayed code list and the labels
            // use the raw map.
            clauses[3] = ColumnHelper.appendWithSuffixToString(ColumnHelper.withEscapedCode((HashMap) s.articleCriteriaList4.get(i)), "PARCODEPARAM", clause.append(clauses[3]).append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA4 = '"), "'");
            StringBuilder code = new StringBuilder();
            String[] codes = s.periodSearchValues;
            codes[3] = ColumnHelper.appendToString((HashMap) s.articleCriteriaList4.get(i), "PARCODEPARAM", code.append(codes[3]));
            StringBuilder field = new StringBuilder();
            String[] labels = s.periodCriteriaValues;
            field.append(labels[3]);
            ColumnHelper.appendWithSuffix((HashMap) s.articleCriteriaList4.get(i), "PARDESIGNATION", field, "(");
            labels[3] = ColumnHelper.appendWithSuffixToString((HashMap) s.articleCriteriaList4.get(i), "PARCODEPARAM", field, ")");
            // The i < size - 1 test leaves no trailing separator. With a single item, no OR, comma
            // or newline is added.
            if (i < s.articleCriteriaList4.size() - 1) {
                StringBuilder clauseJoin = new StringBuilder();
                String[] joinedClauses = s.customerCriteriaValues;
                joinedClauses[3] = SqlBuilder.concat(joinedClauses[3], " OR ", clauseJoin);
                StringBuilder codeJoin = new StringBuilder();
                String[] joinedCodes = s.periodSearchValues;
                joinedCodes[3] = SqlBuilder.concat(joinedCodes[3], " , ", codeJoin);
                StringBuilder labelJoin = new StringBuilder();
                String[] joinedLabels = s.periodCriteriaValues;
                joinedLabels[3] = SqlBuilder.concat(joinedLabels[3], "\n", labelJoin);
            }
        }
        // The text field is found through criteriaViewIds1[3] in rootView and shows the
        // comma-joined codes.
        int i = s.criteriaViewIds1[3];
        ((EditText) s.rootView.findViewById(i)).setText(s.periodSearchValues[3]);
        s.buildWhereClause();
        // The newline-joined labels are passed with the MFCusCrit4 field.
        s.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit4, s.periodCriteriaValues[3]);
    }
}

/*
 * Rebuilds the ninth customer-criterion filter from a list selection. onItemsSelected stores the
 * chosen items on the host fragment and rebuilds slot 8 of three parallel host arrays: an SQL
 * clause, a code list and display labels. It then shows the codes in that criterion's EditText and
 * asks the host to rebuild its where clause and apply the filter.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CriteriaUpdateListener2 implements ListCallback {
    public final StatisticsFilterFragment criteriaHost;

public CriteriaUpdateListener2(StatisticsFilterFragment criteriaHost) {
    this.criteriaHost = criteriaHost;
 }


 @Override
    public final void onItemsSelected(ArrayList newList) {
    StatisticsFilterFragment host = criteriaHost;
        host.selectedCriteria = newList;
        // Slot 8 is cleared first because each loop step appends to its current value; an empty
        // list leaves all three slots and the EditText empty.
        host.customerCriteriaValues[8] = "";
        host.periodSearchValues[8] = "";
        host.periodCriteriaValues[8] = "";
        for (int i = 0; i < host.selectedCriteria.size(); i++) {
            StringBuilder clause = new StringBuilder();
            String[] clauses = host.customerCriteriaValues;
            clause.append(clauses[8]);
            clause.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA9 = '");
            // Only the SQL clause uses the escaped copy of the item; it quotes the item's
            // PARCODEPARAM value against CUSTOMER_JOIN_ORDERS.CUSCRITERIA9.
            clauses[8] = ColumnHelper.appendValueAndBuild(ColumnHelper.withEscapedCode((HashMap) host.selectedCriteria.get(i)), "PARCODEPARAM", clause, "'");
            StringBuilder code = new StringBuilder();
            String[] codes = host.periodSearchValues;
            code.append(codes[8]);
            codes[8] = ColumnHelper.buildWithValue((HashMap) host.selectedCriteria.get(i), "PARCODEPARAM", code);
            StringBuilder label = new StringBuilder();
            String[] labels = host.periodCriteriaValues;
            label.append(labels[8]);
            // A label is the PARDESIGNATION value followed by the code in parentheses.
            ColumnHelper.appendValue((HashMap) host.selectedCriteria.get(i), "PARDESIGNATION", label, "(");
            labels[8] = ColumnHelper.appendValueAndBuild((HashMap) host.selectedCriteria.get(i), "PARCODEPARAM", label, ")");
            // Separators go only between items, so two selected items get one " OR ", one " , "
            // and one newline, with none at the end.
            if (i < host.selectedCriteria.size() - 1) {
                StringBuilder clauseJoin = new StringBuilder();
                String[] joinedClauses = host.customerCriteriaValues;
                joinedClauses[8] = SqlBuilder.appendSeparator(joinedClauses[8], " OR ", clauseJoin);
                StringBuilder codeJoin = new StringBuilder();
                String[] joinedCodes = host.periodSearchValues;
                joinedCodes[8] = SqlBuilder.appendSeparator(joinedCodes[8], " , ", codeJoin);
                StringBuilder labelJoin = new StringBuilder();
                String[] joinedLabels = host.periodCriteriaValues;
                joinedLabels[8] = SqlBuilder.appendSeparator(joinedLabels[8], "\n", labelJoin);
            }
        }
        ((EditText) host.rootView.findViewById(host.criteriaViewIds1[8])).setText(host.periodSearchValues[8]);
        // Runs after all three slots are rebuilt, so the where clause sees the new slot 8 values.
        host.buildWhereClause();
        host.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit9, host.periodCriteriaValues[8]);
    }
}

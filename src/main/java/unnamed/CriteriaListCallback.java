/*
 * Turns the values chosen for customer criterion 17 into filter state on the statistics fragment,
 * kept in slot 16 of three string arrays. Each selected map adds to an OR-joined SQL condition on
 * CUSTOMER_JOIN_ORDERS.CUSCRITERIA17, a comma-joined code list shown in the criterion's text
 * field, and a newline-joined designation-with-code text handed to applyFilter. The where clause
 * is rebuilt once all three are complete.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CriteriaListCallback implements ListCallback {
	public final StatisticsFilterFragment screen;

	public CriteriaListCallback(StatisticsFilterFragment fragment) {
		this.screen = fragment;
	}

	@Override
	public final void onItemsSelected(ArrayList arrayList) {
		StatisticsFilterFragment fragment = this.screen;
		fragment.articleCriteriaList17 = arrayList;
		// Slot 16 of each array is reset first, so a new selection replaces the old one, and other
		// slots are untouched.
		fragment.customerCriteriaValues[16] = "";
		fragment.periodSearchValues[16] = "";
		fragment.periodCriteriaValues[16] = "";
		for (int i = 0; i < fragment.articleCriteriaList17.size(); i++) {
			StringBuilder clause = new StringBuilder();
			String[] clauses = fragment.customerCriteriaValues;
			clause.append(clauses[16]);
			clause.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA17 = '");
			clauses[16] = ColumnHelper.appendCodeClause(ColumnHelper.withEscapedCode((HashMap) fragment.articleCriteriaList17.get(i)), "PARCODEPARAM", clause, "'");
			StringBuilder code = new StringBuilder();
			String[] codes = fragment.periodSearchValues;
			code.append(codes[16]);
			codes[16] = ColumnHelper.appendCode((HashMap) fragment.articleCriteriaList17.get(i), "PARCODEPARAM", code);
			StringBuilder label = new StringBuilder();
			String[] labels = fragment.periodCriteriaValues;
			label.append(labels[16]);
			ColumnHelper.appendDesignation((HashMap) fragment.articleCriteriaList17.get(i), "PARDESIGNATION", label, "(");
			labels[16] = ColumnHelper.appendCodeClause((HashMap) fragment.articleCriteriaList17.get(i), "PARCODEPARAM", label, ")");
			// No separator follows the last item, so a single choice yields one bare clause.
			if (i < fragment.articleCriteriaList17.size() - 1) {
				clause = new StringBuilder();
				clauses = fragment.customerCriteriaValues;
				clauses[16] = SqlBuilder.joinWith(clauses[16], " OR ", clause);
				code = new StringBuilder();
				codes = fragment.periodSearchValues;
				codes[16] = SqlBuilder.joinWith(codes[16], " , ", code);
				label = new StringBuilder();
				labels = fragment.periodCriteriaValues;
				labels[16] = SqlBuilder.joinWith(labels[16], "\n", label);
			}
		}
		((EditText) fragment.rootView.findViewById(fragment.criteriaViewIds1[16])).setText(fragment.periodSearchValues[16]);
		fragment.buildWhereClause();
		fragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit17, fragment.periodCriteriaValues[16]);
	}
}

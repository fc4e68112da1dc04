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
		fragment.customerCriteriaValues[16] = "";
		fragment.periodSearchValues[16] = "";
		fragment.periodCriteriaValues[16] = "";
		for (int i = 0; i < fragment.articleCriteriaList17.size(); i++) {
			StringBuilder stringBuilder = new StringBuilder();
			String[] clauses = fragment.customerCriteriaValues;
			stringBuilder.append(clauses[16]);
			// One equality test per selected code, joined with OR further down, e.g. "X = 'A' OR X
			// = 'B'".
			stringBuilder.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA17 = '");
			clauses[16] = ColumnHelper.appendCodeClause(ColumnHelper.withEscapedCode((HashMap) fragment.articleCriteriaList17.get(i)), "PARCODEPARAM", stringBuilder, "'");
			StringBuilder stringBuilder2 = new StringBuilder();
			String[] codes = fragment.periodSearchValues;
			stringBuilder2.append(codes[16]);
			codes[16] = ColumnHelper.appendCode((HashMap) fragment.articleCriteriaList17.get(i), "PARCODEPARAM", stringBuilder2);
			StringBuilder stringBuilder3 = new StringBuilder();
			String[] labels = fragment.periodCriteriaValues;
			stringBuilder3.append(labels[16]);
			// The display text lists each item as designation followed by its code in parentheses,
			// one item per line.
			ColumnHelper.appendDesignation((HashMap) fragment.articleCriteriaList17.get(i), "PARDESIGNATION", stringBuilder3, "(");
			labels[16] = ColumnHelper.appendCodeClause((HashMap) fragment.articleCriteriaList17.get(i), "PARCODEPARAM", stringBuilder3, ")");
			// Separators go only between items, so no trailing OR, comma or newline is left.
			if (i < fragment.articleCriteriaList17.size() - 1) {
				stringBuilder = new StringBuilder();
				clauses = fragment.customerCriteriaValues;
				clauses[16] = SqlBuilder.joinWith(clauses[16], " OR ", stringBuilder);
				stringBuilder2 = new StringBuilder();
				codes = fragment.periodSearchValues;
				codes[16] = SqlBuilder.joinWith(codes[16], " , ", stringBuilder2);
				stringBuilder3 = new StringBuilder();
				labels = fragment.periodCriteriaValues;
				labels[16] = SqlBuilder.joinWith(labels[16], "\n", stringBuilder3);
			}
		}
		((EditText) fragment.rootView.findViewById(fragment.criteriaViewIds1[16])).setText(fragment.periodSearchValues[16]);
		// Must follow the rebuild so the WHERE clause picks up the new slot 16 values.
		fragment.buildWhereClause();
		fragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit17, fragment.periodCriteriaValues[16]);
	}
}

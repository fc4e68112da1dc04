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
			String[] strArr = fragment.customerCriteriaValues;
			stringBuilder.append(strArr[16]);
			// One equality test per selected code, joined with OR further down, e.g. "X = 'A' OR X
			// = 'B'".
			stringBuilder.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA17 = '");
			strArr[16] = ColumnHelper.appendCodeClause(ColumnHelper.withEscapedCode((HashMap) fragment.articleCriteriaList17.get(i)), "PARCODEPARAM", stringBuilder, "'");
			StringBuilder stringBuilder2 = new StringBuilder();
			String[] strArr2 = fragment.periodSearchValues;
			stringBuilder2.append(strArr2[16]);
			strArr2[16] = ColumnHelper.appendCode((HashMap) fragment.articleCriteriaList17.get(i), "PARCODEPARAM", stringBuilder2);
			StringBuilder stringBuilder3 = new StringBuilder();
			String[] strArr3 = fragment.periodCriteriaValues;
			stringBuilder3.append(strArr3[16]);
			// The display text lists each item as designation followed by its code in parentheses,
			// one item per line.
			ColumnHelper.appendDesignation((HashMap) fragment.articleCriteriaList17.get(i), "PARDESIGNATION", stringBuilder3, "(");
			strArr3[16] = ColumnHelper.appendCodeClause((HashMap) fragment.articleCriteriaList17.get(i), "PARCODEPARAM", stringBuilder3, ")");
			// Separators go only between items, so no trailing OR, comma or newline is left.
			if (i < fragment.articleCriteriaList17.size() - 1) {
				stringBuilder = new StringBuilder();
				strArr = fragment.customerCriteriaValues;
				strArr[16] = SqlBuilder.joinWith(strArr[16], " OR ", stringBuilder);
				stringBuilder2 = new StringBuilder();
				strArr2 = fragment.periodSearchValues;
				strArr2[16] = SqlBuilder.joinWith(strArr2[16], " , ", stringBuilder2);
				stringBuilder3 = new StringBuilder();
				strArr3 = fragment.periodCriteriaValues;
				strArr3[16] = SqlBuilder.joinWith(strArr3[16], "\n", stringBuilder3);
			}
		}
		((EditText) fragment.rootView.findViewById(fragment.criteriaViewIds1[16])).setText(fragment.periodSearchValues[16]);
		// Must follow the rebuild so the WHERE clause picks up the new slot 16 values.
		fragment.buildWhereClause();
		fragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit17, fragment.periodCriteriaValues[16]);
	}
}

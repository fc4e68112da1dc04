/*
 * Turns a list of chosen customer classes into filter state on the statistics fragment. Each
 * selected map adds to three strings built side by side: an OR-joined SQL condition on
 * CUSTOMER_JOIN_ORDERS.CUSCLAS, a comma-joined code list shown in the class field, and a
 * newline-joined designation-with-code text passed to applyFilter. buildWhereClause runs only
 * after all three strings are complete.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ClassCriteriaCallback implements ListCallback {
	public final StatisticsFilterFragment screen;

	public ClassCriteriaCallback(StatisticsFilterFragment fragment) {
		this.screen = fragment;
	}

	@Override
	public final void onItemsSelected(ArrayList arrayList) {
		StatisticsFilterFragment statisticsFilterFragment = this.screen;
		statisticsFilterFragment.customerClassList = arrayList;
		// All three strings restart empty, so a new selection replaces the previous one. An empty
		// list leaves them empty and clears the field.
		statisticsFilterFragment.customerNumberFilter = "";
		statisticsFilterFragment.periodCriteriaText1 = "";
		statisticsFilterFragment.customerSearchFilter = "";
		for (int i = 0; i < statisticsFilterFragment.customerClassList.size(); i++) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(statisticsFilterFragment.customerNumberFilter);
			stringBuilder.append("CUSTOMER_JOIN_ORDERS.CUSCLAS = '");
			// The map goes through withEscapedCode only for the SQL condition. The other two
			// strings read the unmodified map.
			statisticsFilterFragment.customerNumberFilter = ColumnHelper.appendCodeClause(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.customerClassList.get(i)), "PARCODEPARAM", stringBuilder, "'");
			stringBuilder = new StringBuilder();
			stringBuilder.append(statisticsFilterFragment.periodCriteriaText1);
			statisticsFilterFragment.periodCriteriaText1 = ColumnHelper.appendCode((HashMap) statisticsFilterFragment.customerClassList.get(i), "PARCODEPARAM", stringBuilder);
			stringBuilder = new StringBuilder();
			stringBuilder.append(statisticsFilterFragment.customerSearchFilter);
			ColumnHelper.appendDesignation((HashMap) statisticsFilterFragment.customerClassList.get(i), "PARDESIGNATION", stringBuilder, "(");
			statisticsFilterFragment.customerSearchFilter = ColumnHelper.appendCodeClause((HashMap) statisticsFilterFragment.customerClassList.get(i), "PARCODEPARAM", stringBuilder, ")");
			// Separators are added only after items other than the last, so with two items each
			// separator appears once and none trails.
			if (i < statisticsFilterFragment.customerClassList.size() - 1) {
				stringBuilder = new StringBuilder();
				statisticsFilterFragment.customerNumberFilter = SqlBuilder.joinWith(statisticsFilterFragment.customerNumberFilter, " OR ", stringBuilder);
				stringBuilder = new StringBuilder();
				statisticsFilterFragment.periodCriteriaText1 = SqlBuilder.joinWith(statisticsFilterFragment.periodCriteriaText1, " , ", stringBuilder);
				stringBuilder = new StringBuilder();
				statisticsFilterFragment.customerSearchFilter = SqlBuilder.joinWith(statisticsFilterFragment.customerSearchFilter, "\n", stringBuilder);
			}
		}
		statisticsFilterFragment.customerClassField.setText(statisticsFilterFragment.periodCriteriaText1);
		statisticsFilterFragment.buildWhereClause();
		statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFClasseCustomer, statisticsFilterFragment.customerSearchFilter);
	}
}

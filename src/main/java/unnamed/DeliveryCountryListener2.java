/*
 * Handles a multi-selection of delivery countries for StatisticsFilterFragment. Each selected row
 * adds a DELIVERYCUS.DELCOUNTRY condition to salesDateFilter, its code to periodCriteriaText4, and
 * its designation with the code in parentheses to articleSummaryText. The code list goes into
 * deliveryCountryField, then the where clause is rebuilt and the summary text is passed to
 * applyFilter under MFCusPaysDelivery.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class DeliveryCountryListener2 implements ListCallback {
    public final StatisticsFilterFragment owner;

    public DeliveryCountryListener2(StatisticsFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemsSelected(ArrayList countryList) {
        StatisticsFilterFragment owner = this.owner;
        owner.countryList2 = countryList;
        // All three strings are cleared first because the loop appends to them. With an empty
        // selection they stay empty, and the field and the filter are still updated.
        owner.salesDateFilter = "";
        owner.periodCriteriaText4 = "";
        owner.articleSummaryText = "";
        int i = 0;
        while (i < owner.countryList2.size()) {
            StringBuilder sb = new StringBuilder();
            sb.append(owner.salesDateFilter);
            sb.append("DELIVERYCUS.DELCOUNTRY = '");
            // Only this SQL condition uses the row from ColumnHelper.withEscapedCode, and the
            // labels below use the row as given.
            owner.salesDateFilter = ColumnHelper.appendFieldWithSuffix(ColumnHelper.withEscapedCode((HashMap<String, String>) owner.countryList2.get(i)), "PARCODEPARAM", sb, "'");
			// on reconstitue le libellé
			sb = new StringBuilder();
			sb.append(owner.periodCriteriaText4);
			owner.periodCriteriaText4 = ColumnHelper.readField((HashMap<String, String>) owner.countryList2.get(i), "PARCODEPARAM", sb);
			// on reconstitue le libellé avec le code pays résumé
            sb = new StringBuilder();
            sb.append(owner.articleSummaryText);
            ColumnHelper.appendFieldWithPrefix((HashMap<String, String>) owner.countryList2.get(i), "PARDESIGNATION", sb, "(");
            owner.articleSummaryText = ColumnHelper.appendFieldWithSuffix((HashMap<String, String>) owner.countryList2.get(i), "PARCODEPARAM", sb, ")");
            // This test skips the last row, so two countries are separated by exactly one OR, one
            // comma and one newline.
            if (i < owner.countryList2.size() - 1) {
                sb = new StringBuilder();
                owner.salesDateFilter = SqlBuilder.appendSeparator(owner.salesDateFilter, " OR ", sb);
				// on reconstitue le libellé
				sb = new StringBuilder();
				owner.periodCriteriaText4 = SqlBuilder.appendSeparator(owner.periodCriteriaText4, " , ", sb);
				sb = new StringBuilder();
				owner.articleSummaryText = SqlBuilder.appendSeparator(owner.articleSummaryText, "\n", sb);
            }
            i++;
        }
        owner.deliveryCountryField.setText(owner.periodCriteriaText4);
        owner.buildWhereClause();
        owner.applyFilter(SearchCriteriaFragment.SearchField.MFCusPaysDelivery, owner.articleSummaryText);
    }
}

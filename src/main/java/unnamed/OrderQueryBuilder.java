/*
 * Turns a selection of parameter maps into three strings on the owning StatisticsFilterFragment: a
 * SQL condition of CUSTOMER_JOIN_ORDERS.CUSCOUNTRY terms joined by OR, a code list joined by " , "
 * for the country field, and a newline-separated summary built from each entry's PARDESIGNATION
 * and PARCODEPARAM. It then rebuilds the fragment's WHERE clause and applies the
 * MFPaysFacturationSale filter with the summary.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class OrderQueryBuilder implements ListCallback {
    public final StatisticsFilterFragment owner;

    public OrderQueryBuilder(StatisticsFilterFragment statisticsFilterFragment) {
        this.owner = statisticsFilterFragment;
    }

    @Override // unnamed.ListCallback
    public final void onItemsSelected(ArrayList selection) {
        StatisticsFilterFragment statisticsFilterFragment = this.owner;
        statisticsFilterFragment.countryList3 = selection;
        // All three strings are reset, so each call replaces the previous filter instead of
        // extending it; an empty selection leaves them empty.
        statisticsFilterFragment.periodFilterText = "";
        statisticsFilterFragment.articleOwnerFilter = "";
        statisticsFilterFragment.customerSummaryText = "";
        for (int i = 0; i < statisticsFilterFragment.countryList3.size(); i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(statisticsFilterFragment.periodFilterText);
            sb.append("CUSTOMER_JOIN_ORDERS.CUSCOUNTRY = '");
            // Only the SQL term passes the map through ColumnHelper.withEscapedCode; the display
            // strings use the raw map.
            statisticsFilterFragment.periodFilterText = ColumnHelper.appendValueToString(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.countryList3.get(i)), "PARCODEPARAM", sb, "'");
            StringBuilder sb2 = new StringBuilder();
            sb2.append(statisticsFilterFragment.articleOwnerFilter);
            statisticsFilterFragment.articleOwnerFilter = ColumnHelper.valueToString((HashMap) statisticsFilterFragment.countryList3.get(i), "PARCODEPARAM", sb2);
            StringBuilder sb3 = new StringBuilder();
            sb3.append(statisticsFilterFragment.customerSummaryText);
            ColumnHelper.appendValue((HashMap) statisticsFilterFragment.countryList3.get(i), "PARDESIGNATION", sb3, "(");
            statisticsFilterFragment.customerSummaryText = ColumnHelper.appendValueToString((HashMap) statisticsFilterFragment.countryList3.get(i), "PARCODEPARAM", sb3, ")");
            // Separators go only between entries: two entries give term1 OR term2, with nothing
            // trailing.
            if (i < statisticsFilterFragment.countryList3.size() - 1) {
                statisticsFilterFragment.periodFilterText = SqlBuilder.concat(statisticsFilterFragment.periodFilterText, " OR ", new StringBuilder());
                statisticsFilterFragment.articleOwnerFilter = SqlBuilder.concat(statisticsFilterFragment.articleOwnerFilter, " , ", new StringBuilder());
                statisticsFilterFragment.customerSummaryText = SqlBuilder.concat(statisticsFilterFragment.customerSummaryText, "\n", new StringBuilder());
            }
        }
        statisticsFilterFragment.salesCountryField.setText(statisticsFilterFragment.articleOwnerFilter);
        // The field text and WHERE clause are set only after the loop has completed all three
        // strings.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFPaysFacturationSale, statisticsFilterFragment.customerSummaryText);
    }
}

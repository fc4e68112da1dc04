/*
 * Receives the countries picked in a list selection and rebuilds three strings on the owning
 * statistics filter fragment. The first is an SQL condition over the customer country column. The
 * second is a comma-separated code list that is shown in the country field. The third is a
 * multi-line text of designation and code pairs. After rebuilding them, the callback shows the
 * code list, rebuilds the fragment's where clause and applies the pair text as the billing-country
 * filter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class CountryQueryCallback implements ListCallback {
    public final StatisticsFilterFragment owner;

    public CountryQueryCallback(StatisticsFilterFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onItemsSelected(ArrayList list) {
        StatisticsFilterFragment fragment = this.owner;
        fragment.countryList = list;
        // All three strings are reset before the loop, so a new selection replaces the previous
        // one. An empty list leaves all three empty.
        fragment.deliveryZipFilter2 = "";
        fragment.periodCriteriaText3 = "";
        fragment.countryFilter = "";
        int index = 0;
        while(index < fragment.countryList.size()) {
            StringBuilder builder = new StringBuilder();
            builder.append(fragment.deliveryZipFilter2);
            builder.append("CUSTOMER_JOIN_ORDERS.CUSCOUNTRY = '");
            // Each pass appends one equality condition whose code comes from the escaped copy of
            // the entry, followed by the closing quote.
            fragment.deliveryZipFilter2 = ColumnHelper.appendField(ColumnHelper.withEscapedCode((HashMap)fragment.countryList.get(index)), "PARCODEPARAM", builder, "'");
            builder = new StringBuilder();
            builder.append(fragment.periodCriteriaText3);
            // The displayed code list uses the raw code, without escaping.
            fragment.periodCriteriaText3 = ColumnHelper.appendFieldValue((HashMap)fragment.countryList.get(index), "PARCODEPARAM", builder);
            builder = new StringBuilder();
            builder.append(fragment.countryFilter);
            // Each line of the filter text holds the designation followed by the code in
            // parentheses.
            ColumnHelper.appendPrefixed((HashMap)fragment.countryList.get(index), "PARDESIGNATION", builder, "(");
            fragment.countryFilter = ColumnHelper.appendField((HashMap)fragment.countryList.get(index), "PARCODEPARAM", builder, ")");
            // Separators go only between entries, never after the last one. For two countries, the
            // condition becomes two quoted equalities joined by OR, and the code list becomes two
            // codes joined by a comma.
            if (index < fragment.countryList.size() - 1) {
                builder = new StringBuilder();
                fragment.deliveryZipFilter2 = SqlBuilder.join(fragment.deliveryZipFilter2, " OR ", builder);
                builder = new StringBuilder();
                fragment.periodCriteriaText3 = SqlBuilder.join(fragment.periodCriteriaText3, " , ", builder);
                builder = new StringBuilder();
                fragment.countryFilter = SqlBuilder.join(fragment.countryFilter, "\n", builder);
            }

            ++index;
        }

        fragment.countryField.setText(fragment.periodCriteriaText3);
        fragment.buildWhereClause();
        fragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusPaysFacturation, fragment.countryFilter);
    }
}

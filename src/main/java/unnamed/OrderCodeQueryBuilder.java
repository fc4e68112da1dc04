/*
 * Receives the representatives chosen in a list and rebuilds three strings on the shared
 * StatisticsFilterFragment. The first is an OR-joined condition testing each item's PARCODEPARAM
 * against six order representative columns. The second is a comma-separated code list, and the
 * third a newline-separated summary of designation and code per item. After the loop, the code
 * list is shown in the representative field, buildWhereClause is called, and the summary goes to
 * applyFilter for MFRepresentantSale.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class OrderCodeQueryBuilder implements ListCallback {
    public final StatisticsFilterFragment fragment;

    public OrderCodeQueryBuilder(StatisticsFilterFragment fragment) {
        this.fragment = fragment;
    }

    // Builds the SQL filter, the code list and the display summary from the selected representatives
    @Override
    public final void onItemsSelected(ArrayList items) {
        StatisticsFilterFragment target;
        // The selection replaces the fragment's list, and all three outputs are cleared, so a new
        // selection never adds to earlier results.
        this.fragment.representativeList = items;
        this.fragment.representativeFilter = "";
        this.fragment.advancedSearchFilter = "";
        this.fragment.customerSearchSummary = "";

        // With an empty selection the loop is skipped, the field shows an empty string, and
        // buildWhereClause sees an empty filter.
        for (int i = 0; i < this.fragment.representativeList.size(); ++i) {
            StringBuilder builder = new StringBuilder();
            builder.append(this.fragment.representativeFilter);
            // Only the first column test lacks a leading OR. The five below add ORDREPCODE2
            // through ORDREPCODE6 for the same item.
            builder.append("MSTAT_ORDERS.ORDREPCODE = '");
            target = this.fragment;
            // Each step stores what appendParam returns as the new filter. The next step copies
            // that text into a fresh builder before adding its own clause.
            target.representativeFilter = ColumnHelper.appendParam(ColumnHelper.withEscapedCode((HashMap) target.representativeList.get(i)), "PARCODEPARAM", builder, "'");
            builder = new StringBuilder();
            builder.append(this.fragment.representativeFilter);
            builder.append(" OR MSTAT_ORDERS.ORDREPCODE2 = '");
            target = this.fragment;
            target.representativeFilter = ColumnHelper.appendParam(ColumnHelper.withEscapedCode((HashMap) target.representativeList.get(i)), "PARCODEPARAM", builder, "'");
            builder = new StringBuilder();
            builder.append(this.fragment.representativeFilter);
            builder.append(" OR MSTAT_ORDERS.ORDREPCODE3 = '");
            target = this.fragment;
            target.representativeFilter = ColumnHelper.appendParam(ColumnHelper.withEscapedCode((HashMap) target.representativeList.get(i)), "PARCODEPARAM", builder, "'");
            builder = new StringBuilder();
            builder.append(this.fragment.representativeFilter);
            builder.append(" OR MSTAT_ORDERS.ORDREPCODE4 = '");
            target = this.fragment;
            target.representativeFilter = ColumnHelper.appendParam(ColumnHelper.withEscapedCode((HashMap) target.representativeList.get(i)), "PARCODEPARAM", builder, "'");
            builder = new StringBuilder();
            builder.append(this.fragment.representativeFilter);
            builder.append(" OR MSTAT_ORDERS.ORDREPCODE5 = '");
            target = this.fragment;
            target.representativeFilter = ColumnHelper.appendParam(ColumnHelper.withEscapedCode((HashMap) target.representativeList.get(i)), "PARCODEPARAM", builder, "'");
            builder = new StringBuilder();
            builder.append(this.fragment.representativeFilter);
            builder.append(" OR MSTAT_ORDERS.ORDREPCODE6 = '");
            target = this.fragment;
            target.representativeFilter = ColumnHelper.appendParam(ColumnHelper.withEscapedCode((HashMap) target.representativeList.get(i)), "PARCODEPARAM", builder, "'");
            // The code list takes PARCODEPARAM through appendParamValue, without passing the item
            // through withEscapedCode.
            String codes = this.fragment.advancedSearchFilter;
            target = this.fragment;
            codes = ColumnHelper.appendParamValue((HashMap) target.representativeList.get(i), "PARCODEPARAM", new StringBuilder().append(codes));
            this.fragment.advancedSearchFilter = codes;
            builder = new StringBuilder();
            builder.append(this.fragment.customerSearchSummary);
            target = this.fragment;
            // The designation is added with "(" and the code with ")", forming this item's summary
            // entry.
            ColumnHelper.appendParamText((HashMap) target.representativeList.get(i), "PARDESIGNATION", builder, "(");
            target = this.fragment;
            target.customerSearchSummary = ColumnHelper.appendParam((HashMap) target.representativeList.get(i), "PARCODEPARAM", builder, ")");
            // Separators go only between items. For example, two items get one " OR ", one " , "
            // and one newline, with nothing after the last.
            if (i < this.fragment.representativeList.size() - 1) {
                builder = new StringBuilder();
                target = this.fragment;
                target.representativeFilter = SqlBuilder.appendSeparator(target.representativeFilter, " OR ", builder);
                builder = new StringBuilder();
                target = this.fragment;
                target.advancedSearchFilter = SqlBuilder.appendSeparator(target.advancedSearchFilter, " , ", builder);
                builder = new StringBuilder();
                target = this.fragment;
                target.customerSearchSummary = SqlBuilder.appendSeparator(target.customerSearchSummary, "\n", builder);
            }
        }

        // The field shows the comma-separated code list, not the SQL condition.
        this.fragment.representativeField.setText(this.fragment.advancedSearchFilter);
        // This is called only after all three strings are complete for every item.
        this.fragment.buildWhereClause();
        this.fragment.applyFilter(SearchCriteriaFragment.SearchField.MFRepresentantSale, this.fragment.customerSearchSummary);
    }
}

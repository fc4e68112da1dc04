/*
 * Rebuilds the customer-category filter each time categories are selected, and stores three
 * derived strings on the owning StatisticsFilterFragment. Each selected entry is a HashMap read
 * for its PARCODEPARAM and PARDESIGNATION values. One loop appends to an SQL OR clause, a comma
 * list of codes and a newline list of labels. The code list is shown in customerCategoryField, and
 * then buildWhereClause and applyFilter run with those strings in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listener that builds the customer category filters from the selected categories.
 */
public final class CategoryOrdersCallback implements ListCallback {

    public final StatisticsFilterFragment owner;

    public CategoryOrdersCallback(StatisticsFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemsSelected(ArrayList list) {
        StatisticsFilterFragment owner = this.owner;
        // All three strings start empty, so a new selection replaces the previous filter instead
        // of extending it; an empty list leaves all three empty.
        owner.customerCategoryList = list;
        owner.customerZipFilter2 = "";
        owner.periodCriteriaText2 = "";
        owner.articleSearchFilter = "";

        for (int i = 0; i < owner.customerCategoryList.size(); ++i) {
            // The clause for each entry compares CUSTOMER_JOIN_ORDERS.CUSCATEGORYCODE with the
            // escaped PARCODEPARAM value wrapped in single quotes.
            StringBuilder clause = new StringBuilder().append(owner.customerZipFilter2).append("CUSTOMER_JOIN_ORDERS.CUSCATEGORYCODE = '");
            owner.customerZipFilter2 = ColumnHelper.appendQuoted(ColumnHelper.withEscapedCode((HashMap) owner.customerCategoryList.get(i)), "PARCODEPARAM", clause, "'");
            StringBuilder code = new StringBuilder().append(owner.periodCriteriaText2);
            owner.periodCriteriaText2 = ColumnHelper.appendValue((HashMap) owner.customerCategoryList.get(i), "PARCODEPARAM", code);
            StringBuilder label = new StringBuilder();
            label.append(owner.articleSearchFilter);
            ColumnHelper.appendPrefixed((HashMap) owner.customerCategoryList.get(i), "PARDESIGNATION", label, "(");
            owner.articleSearchFilter = ColumnHelper.appendQuoted((HashMap) owner.customerCategoryList.get(i), "PARCODEPARAM", label, ")");
            // Separators go only between entries: with two entries each string gets exactly one
            // separator, and the last entry is followed by none.
            if (i < owner.customerCategoryList.size() - 1) {
                owner.customerZipFilter2 = SqlBuilder.joinWith(owner.customerZipFilter2, " OR ", new StringBuilder());
                owner.periodCriteriaText2 = SqlBuilder.joinWith(owner.periodCriteriaText2, " , ", new StringBuilder());
                owner.articleSearchFilter = SqlBuilder.joinWith(owner.articleSearchFilter, "\n", new StringBuilder());
            }
        }
        owner.customerCategoryField.setText(owner.periodCriteriaText2);
        owner.buildWhereClause();
        owner.applyFilter(SearchCriteriaFragment.SearchField.MFCategoryCustomer, owner.articleSearchFilter);
    }
}

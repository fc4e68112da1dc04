/*
 * ListCallback that rebuilds a StatisticsFilterFragment's third customer-criteria slot (index 2)
 * from a newly selected list of maps. For each map it extends three strings in the fragment's
 * arrays. The first is a condition on CUSTOMER_JOIN_ORDERS.CUSCRITERIA3 built from PARCODEPARAM,
 * the second a display list of the codes, and the third lines pairing PARDESIGNATION with the code
 * in parentheses. It then shows the display list, rebuilds the where clause and applies the
 * filter.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

// Update criteria for field index 2 (customerCriteria3)
public final class OrderCriteriaUpdater2 implements ListCallback {
    public final StatisticsFilterFragment fragment;

    public OrderCriteriaUpdater2(StatisticsFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemsSelected(ArrayList criteria) {
        StatisticsFilterFragment f = this.fragment;
        f.customerCriteriaList3Items = criteria;
        // The three slot-2 strings are cleared first because each loop pass appends to their
        // current value; an empty selection leaves all three empty.
        f.customerCriteriaValues[2] = "";
        f.periodSearchValues[2] = "";
        f.periodCriteriaValues[2] = "";

        for (int i = 0; i < f.customerCriteriaList3Items.size(); i++) {
            StringBuilder customerCriteriaBuilder = new StringBuilder();
            customerCriteriaBuilder.append(f.customerCriteriaValues[2]);
            customerCriteriaBuilder.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA3 = '");
            f.customerCriteriaValues[2] = ColumnHelper.appendValue(
                    ColumnHelper.withEscapedCode((HashMap) f.customerCriteriaList3Items.get(i)), "PARCODEPARAM",
                    customerCriteriaBuilder, "'");

            StringBuilder periodSearchBuilder = new StringBuilder();
            periodSearchBuilder.append(f.periodSearchValues[2]);
            f.periodSearchValues[2] = ColumnHelper.appendRaw(
                    (HashMap) f.customerCriteriaList3Items.get(i), "PARCODEPARAM", periodSearchBuilder);

            StringBuilder periodCriteriaBuilder = new StringBuilder();
            periodCriteriaBuilder.append(f.periodCriteriaValues[2]);
            ColumnHelper.appendPrefix((HashMap) f.customerCriteriaList3Items.get(i),
                    "PARDESIGNATION", periodCriteriaBuilder, "(");
            f.periodCriteriaValues[2] = ColumnHelper.appendValue(
                    (HashMap) f.customerCriteriaList3Items.get(i), "PARCODEPARAM", periodCriteriaBuilder, ")");

            // Separators go only between items: with two items, the first pass appends " OR ", " ,
            // " and a newline, and the last pass appends none.
            if (i < f.customerCriteriaList3Items.size() - 1) {
                f.customerCriteriaValues[2] = SqlBuilder.join(f.customerCriteriaValues[2], " OR ",
                        new StringBuilder());
                f.periodSearchValues[2] = SqlBuilder.join(f.periodSearchValues[2], " , ",
                        new StringBuilder());
                f.periodCriteriaValues[2] = SqlBuilder.join(f.periodCriteriaValues[2], "\n",
                        new StringBuilder());
            }
        }

        int viewId = f.criteriaViewIds1[2];
        ((EditText) f.rootView.findViewById(viewId)).setText(f.periodSearchValues[2]);
        // The where clause is rebuilt only after all three slot strings are complete.
        f.buildWhereClause();
        f.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit3, f.periodCriteriaValues[2]);
    }
}

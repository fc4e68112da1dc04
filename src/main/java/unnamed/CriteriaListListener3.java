/*
 * Handles a new selection for the second customer criteria list of a StatisticsFilterFragment. It
 * stores the selection and rebuilds slot 1 of three string arrays on the fragment: an SQL
 * condition, the text shown in the search field and the criteria text passed on as a filter. It
 * then shows the search text, rebuilds the where clause and applies the filter under
 * SearchField.MFCusCrit2.
 */
package unnamed;

import android.database.DatabaseUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CriteriaListListener3 implements ListCallback {
    public final StatisticsFilterFragment form;

    public CriteriaListListener3(StatisticsFilterFragment statisticsFilterFragment) {
        this.form = statisticsFilterFragment;
    }

    @Override
    public final void onItemsSelected(ArrayList arrayList) {
        StatisticsFilterFragment statisticsFilterFragment = this.form;
        statisticsFilterFragment.customerCriteriaList2Items = arrayList;
        // Slot 1 of each array is cleared first because the loop builds every string by appending
        // to its previous value; an empty selection leaves all three empty and sets the field to
        // empty text.
        statisticsFilterFragment.customerCriteriaValues[1] = "";
        statisticsFilterFragment.periodSearchValues[1] = "";
        statisticsFilterFragment.periodCriteriaValues[1] = "";
        for (int i = 0; i < statisticsFilterFragment.customerCriteriaList2Items.size(); i++) {
            StringBuilder stringBuilder = new StringBuilder();
            statisticsFilterFragment = this.form;
            stringBuilder.append(statisticsFilterFragment.customerCriteriaValues[1]);
            stringBuilder = stringBuilder.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA2 = ");
            statisticsFilterFragment = this.form;
            // Each item must be a HashMap; its PARCODEPARAM is quoted by sqlEscapeString, which
            // doubles inner single quotes. Codes A and O'K give CUSTOMER_JOIN_ORDERS.CUSCRITERIA2
            // = 'A' OR CUSTOMER_JOIN_ORDERS.CUSCRITERIA2 = 'O''K'. A missing key yields the string
            // null, quoted as 'null'.
            statisticsFilterFragment.customerCriteriaValues[1] = stringBuilder.append(DatabaseUtils.sqlEscapeString(String.valueOf(((HashMap) statisticsFilterFragment.customerCriteriaList2Items.get(i)).get("PARCODEPARAM")))).toString();
            stringBuilder = new StringBuilder();
            statisticsFilterFragment = this.form;
            stringBuilder.append(statisticsFilterFragment.periodSearchValues[1]);
            statisticsFilterFragment = this.form;
            statisticsFilterFragment.periodSearchValues[1] = ColumnHelper.appendValue((HashMap) statisticsFilterFragment.customerCriteriaList2Items.get(i), "PARCODEPARAM", stringBuilder);
            stringBuilder = new StringBuilder();
            statisticsFilterFragment = this.form;
            stringBuilder.append(statisticsFilterFragment.periodCriteriaValues[1]);
            statisticsFilterFragment = this.form;
            // The criteria text gets each item's PARDESIGNATION passed with "(" and then its
            // PARCODEPARAM passed with ")", both through ColumnHelper.
            ColumnHelper.addValueAndText((HashMap) statisticsFilterFragment.customerCriteriaList2Items.get(i), "PARDESIGNATION", stringBuilder, "(");
            statisticsFilterFragment = this.form;
            statisticsFilterFragment.periodCriteriaValues[1] = ColumnHelper.appendValueAndText((HashMap) statisticsFilterFragment.customerCriteriaList2Items.get(i), "PARCODEPARAM", stringBuilder, ")");
            // Separators go only between items, never after the last: OR for the SQL, a comma for
            // the search text and a newline for the criteria text.
            if (i < this.form.customerCriteriaList2Items.size() - 1) {
                stringBuilder = new StringBuilder();
                statisticsFilterFragment = this.form;
                statisticsFilterFragment.customerCriteriaValues[1] = SqlBuilder.concat(statisticsFilterFragment.customerCriteriaValues[1], " OR ", stringBuilder);
                stringBuilder = new StringBuilder();
                statisticsFilterFragment = this.form;
                statisticsFilterFragment.periodSearchValues[1] = SqlBuilder.concat(statisticsFilterFragment.periodSearchValues[1], " , ", stringBuilder);
                statisticsFilterFragment = this.form;
                stringBuilder = new StringBuilder();
                statisticsFilterFragment = this.form;
                statisticsFilterFragment.periodCriteriaValues[1] = SqlBuilder.concat(statisticsFilterFragment.periodCriteriaValues[1], "\n", stringBuilder);
            }
        }
        statisticsFilterFragment = this.form;
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.criteriaViewIds1[1])).setText(statisticsFilterFragment.periodSearchValues[1]);
        this.form.buildWhereClause();
        statisticsFilterFragment = this.form;
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit2, statisticsFilterFragment.periodCriteriaValues[1]);
    }
}

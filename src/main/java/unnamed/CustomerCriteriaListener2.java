package unnamed;

import android.database.DatabaseUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rebuilds slot 15 of the filter (customer criterion 16) from the selected rows.
 */
public final class CustomerCriteriaListener2 implements ListCallback {
    public final StatisticsFilterFragment form;

    public CustomerCriteriaListener2(StatisticsFilterFragment statisticsFilterFragment) {
        this.form = statisticsFilterFragment;
    }

    @Override
    public final void onItemsSelected(ArrayList arrayList) {
        StatisticsFilterFragment statisticsFilterFragment = this.form;
        statisticsFilterFragment.articleCriteriaList16 = arrayList;
        // All three strings are cleared before rebuilding, so an empty selection leaves slot 15
        // empty.
        statisticsFilterFragment.customerCriteriaValues[15] = "";
        statisticsFilterFragment.periodSearchValues[15] = "";
        statisticsFilterFragment.periodCriteriaValues[15] = "";
        // For each row, this adds an SQL equality test, a display code and a "designation (code)"
        // line.
        for (int i = 0; i < this.form.articleCriteriaList16.size(); i++) {
            StringBuilder sb = new StringBuilder();
            String[] strArr = this.form.customerCriteriaValues;
            sb.append(strArr[15]);
            sb.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA16 = ");
            // The code is escaped with sqlEscapeString so that quotes in it cannot break the WHERE
            // clause.
            sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(((HashMap) this.form.articleCriteriaList16.get(i)).get("PARCODEPARAM"))));
            strArr[15] = sb.toString();
            StringBuilder sb2 = new StringBuilder();
            String[] strArr2 = this.form.periodSearchValues;
            sb2.append(strArr2[15]);
            strArr2[15] = ColumnHelper.appendValueAndGet((HashMap) this.form.articleCriteriaList16.get(i), "PARCODEPARAM", sb2);
            StringBuilder sb3 = new StringBuilder();
            String[] strArr3 = this.form.periodCriteriaValues;
            sb3.append(strArr3[15]);
            ColumnHelper.appendValueWithText((HashMap) this.form.articleCriteriaList16.get(i), "PARDESIGNATION", sb3, "(");
            strArr3[15] = ColumnHelper.appendValueWithSuffix((HashMap) this.form.articleCriteriaList16.get(i), "PARCODEPARAM", sb3, ")");
            // Separators go only between entries. Two selected codes give "A = 'x' OR A = 'y'", "x
            // , y" and two lines joined by a newline.
            if (i < this.form.articleCriteriaList16.size() - 1) {
                StringBuilder sb4 = new StringBuilder();
                String[] strArr4 = this.form.customerCriteriaValues;
                strArr4[15] = SqlBuilder.concat(strArr4[15], " OR ", sb4);
                StringBuilder sb5 = new StringBuilder();
                String[] strArr5 = this.form.periodSearchValues;
                strArr5[15] = SqlBuilder.concat(strArr5[15], " , ", sb5);
                StringBuilder sb6 = new StringBuilder();
                String[] strArr6 = this.form.periodCriteriaValues;
                strArr6[15] = SqlBuilder.concat(strArr6[15], "\n", sb6);
            }
        }
        ((EditText) this.form.rootView.findViewById(this.form.criteriaViewIds1[15])).setText(this.form.periodSearchValues[15]);
        // The WHERE clause must be rebuilt after slot 15 is updated, and before the filter is
        // applied with the readable text.
        this.form.buildWhereClause();
        StatisticsFilterFragment statisticsFilterFragment2 = this.form;
        statisticsFilterFragment2.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit16, statisticsFilterFragment2.periodCriteriaValues[15]);
    }
}

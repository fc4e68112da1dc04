package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rebuilds the three texts for customer criterion 4 (slot 3) from the chosen parameters.
 */
public final class CustomerCriteria4Listener implements ListCallback {
    public final StatisticsFilterFragment screen;

    public CustomerCriteria4Listener(StatisticsFilterFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemsSelected(ArrayList selectedItems) {
        StatisticsFilterFragment s = this.screen;
        s.articleCriteriaList4 = selectedItems;
        // Each slot is reset to empty first, so an empty selection clears the filter.
        s.customerCriteriaValues[3] = "";
        s.periodSearchValues[3] = "";
        s.periodCriteriaValues[3] = "";
        for (int i = 0; i < s.articleCriteriaList4.size(); i++) {
            StringBuilder sb = new StringBuilder();
            String[] strArr = s.customerCriteriaValues;
            // SQL part: one equality per code, e.g. codes A and B give
            // "CUSTOMER_JOIN_ORDERS.CUSCRITERIA4 = 'A' OR CUSTOMER_JOIN_ORDERS.CUSCRITERIA4 =
            // 'B'".
            strArr[3] = ColumnHelper.appendWithSuffixToString(ColumnHelper.withEscapedCode((HashMap) s.articleCriteriaList4.get(i)), "PARCODEPARAM", sb.append(strArr[3]).append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA4 = '"), "'");
            StringBuilder sb2 = new StringBuilder();
            String[] strArr2 = s.periodSearchValues;
            strArr2[3] = ColumnHelper.appendToString((HashMap) s.articleCriteriaList4.get(i), "PARCODEPARAM", sb2.append(strArr2[3]));
            StringBuilder field = new StringBuilder();
            String[] strArr3 = s.periodCriteriaValues;
            field.append(strArr3[3]);
            ColumnHelper.appendWithSuffix((HashMap) s.articleCriteriaList4.get(i), "PARDESIGNATION", field, "(");
            // Label part: designation followed by the code in parentheses, one per line.
            strArr3[3] = ColumnHelper.appendWithSuffixToString((HashMap) s.articleCriteriaList4.get(i), "PARCODEPARAM", field, ")");
            // Separators go only between items, never after the last one.
            if (i < s.articleCriteriaList4.size() - 1) {
                StringBuilder sb3 = new StringBuilder();
                String[] strArr4 = s.customerCriteriaValues;
                strArr4[3] = SqlBuilder.concat(strArr4[3], " OR ", sb3);
                StringBuilder sb4 = new StringBuilder();
                String[] strArr5 = s.periodSearchValues;
                strArr5[3] = SqlBuilder.concat(strArr5[3], " , ", sb4);
                StringBuilder sb5 = new StringBuilder();
                String[] strArr6 = s.periodCriteriaValues;
                strArr6[3] = SqlBuilder.concat(strArr6[3], "\n", sb5);
            }
        }
        int i = s.criteriaViewIds1[3];
        ((EditText) s.rootView.findViewById(i)).setText(s.periodSearchValues[3]);
        // The where clause is rebuilt before the filter is applied, so it includes this criterion.
        s.buildWhereClause();
        s.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit4, s.periodCriteriaValues[3]);
    }
}

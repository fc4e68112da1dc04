package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CriteriaUpdateListener2 implements ListCallback {
    public final StatisticsFilterFragment criteriaHost;

public CriteriaUpdateListener2(StatisticsFilterFragment criteriaHost) {
    this.criteriaHost = criteriaHost;
 }


 /**
  * Rebuilds only slot 8 of the three text arrays, which pairs with CUSCRITERIA9 and MFCusCrit9.
  * Each slot is reset to "" first, so an empty list clears the filter text and the edit field.
  */
 @Override
    public final void onItemsSelected(ArrayList newList) {
    StatisticsFilterFragment host = criteriaHost;
        host.selectedCriteria = newList;
        host.customerCriteriaValues[8] = "";
        host.periodSearchValues[8] = "";
        host.periodCriteriaValues[8] = "";
        for (int i = 0; i < host.selectedCriteria.size(); i++) {
            StringBuilder sb = new StringBuilder();
            String[] strArr = host.customerCriteriaValues;
            sb.append(strArr[8]);
            // Customer clause: one equality term per selected code, with the code taken from
            // PARCODEPARAM.
            sb.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA9 = '");
            strArr[8] = ColumnHelper.appendValueAndBuild(ColumnHelper.withEscapedCode((HashMap) host.selectedCriteria.get(i)), "PARCODEPARAM", sb, "'");
            StringBuilder sb2 = new StringBuilder();
            String[] strArr2 = host.periodSearchValues;
            sb2.append(strArr2[8]);
            strArr2[8] = ColumnHelper.buildWithValue((HashMap) host.selectedCriteria.get(i), "PARCODEPARAM", sb2);
            StringBuilder sb3 = new StringBuilder();
            String[] strArr3 = host.periodCriteriaValues;
            sb3.append(strArr3[8]);
            // Display text: each entry gives its PARDESIGNATION followed by its code in
            // parentheses.
            ColumnHelper.appendValue((HashMap) host.selectedCriteria.get(i), "PARDESIGNATION", sb3, "(");
            strArr3[8] = ColumnHelper.appendValueAndBuild((HashMap) host.selectedCriteria.get(i), "PARCODEPARAM", sb3, ")");
            // Separators go only between entries, never after the last. The customer clause uses "
            // OR ", the search text " , ", and the display text newlines.
            if (i < host.selectedCriteria.size() - 1) {
                StringBuilder sb4 = new StringBuilder();
                String[] strArr4 = host.customerCriteriaValues;
                strArr4[8] = SqlBuilder.appendSeparator(strArr4[8], " OR ", sb4);
                StringBuilder sb5 = new StringBuilder();
                String[] strArr5 = host.periodSearchValues;
                strArr5[8] = SqlBuilder.appendSeparator(strArr5[8], " , ", sb5);
                StringBuilder sb6 = new StringBuilder();
                String[] strArr6 = host.periodCriteriaValues;
                strArr6[8] = SqlBuilder.appendSeparator(strArr6[8], "\n", sb6);
            }
        }
        ((EditText) host.rootView.findViewById(host.criteriaViewIds1[8])).setText(host.periodSearchValues[8]);
        // Runs after all three slots are rebuilt, since the WHERE clause and the filter read them.
        host.buildWhereClause();
        host.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit9, host.periodCriteriaValues[8]);
    }
}

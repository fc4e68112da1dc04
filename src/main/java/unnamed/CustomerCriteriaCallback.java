package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills slot 13 of the filter fragment's three parallel arrays from the loaded criteria 14 list,
 * then refreshes the filter.
 */
public final class CustomerCriteriaCallback implements ListCallback {
    public final StatisticsFilterFragment host;

    public CustomerCriteriaCallback(StatisticsFilterFragment statisticsFilterFragment) {
        this.host = statisticsFilterFragment;
    }

    public final void onItemsSelected(ArrayList arrayList) {
        StatisticsFilterFragment statisticsFilterFragment = this.host;
        statisticsFilterFragment.articleCriteriaList14 = arrayList;
        // All three slots are reset first, so an empty list leaves them empty and clears this
        // criterion.
        statisticsFilterFragment.customerCriteriaValues[13] = "";
        statisticsFilterFragment.periodSearchValues[13] = "";
        statisticsFilterFragment.periodCriteriaValues[13] = "";
        // Each entry adds three pieces: a SQL equality on its code, the code for the text field,
        // and a "designation (code)" label.
        for (int i = 0; i < statisticsFilterFragment.articleCriteriaList14.size(); i++) {
            StringBuilder sb = new StringBuilder();
            String[] strArr = statisticsFilterFragment.customerCriteriaValues;
            sb.append(strArr[13]);
            sb.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA14 = '");
            strArr[13] = ColumnHelper.appendField(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.articleCriteriaList14.get(i)), "PARCODEPARAM", sb, "'");
            StringBuilder sb2 = new StringBuilder();
            String[] strArr2 = statisticsFilterFragment.periodSearchValues;
            sb2.append(strArr2[13]);
            strArr2[13] = ColumnHelper.buildField((HashMap) statisticsFilterFragment.articleCriteriaList14.get(i), "PARCODEPARAM", sb2);
            StringBuilder sb3 = new StringBuilder();
            String[] strArr3 = statisticsFilterFragment.periodCriteriaValues;
            sb3.append(strArr3[13]);
            ColumnHelper.appendDesignation((HashMap) statisticsFilterFragment.articleCriteriaList14.get(i), "PARDESIGNATION", sb3, "(");
            strArr3[13] = ColumnHelper.appendField((HashMap) statisticsFilterFragment.articleCriteriaList14.get(i), "PARCODEPARAM", sb3, ")");
            // Separators are added between entries only, never after the last one; two entries
            // give "A OR B".
            if (i < statisticsFilterFragment.articleCriteriaList14.size() - 1) {
                StringBuilder sb4 = new StringBuilder();
                String[] strArr4 = statisticsFilterFragment.customerCriteriaValues;
                strArr4[13] = SqlBuilder.joinClause(strArr4[13], " OR ", sb4);
                StringBuilder sb5 = new StringBuilder();
                String[] strArr5 = statisticsFilterFragment.periodSearchValues;
                strArr5[13] = SqlBuilder.joinClause(strArr5[13], " , ", sb5);
                StringBuilder sb6 = new StringBuilder();
                String[] strArr6 = statisticsFilterFragment.periodCriteriaValues;
                strArr6[13] = SqlBuilder.joinClause(strArr6[13], "\n", sb6);
            }
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.criteriaViewIds1[13])).setText(statisticsFilterFragment.periodSearchValues[13]);
        statisticsFilterFragment.buildWhereClause();
        // Must run after buildWhereClause so the filter uses the clause just rebuilt.
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit14, statisticsFilterFragment.periodCriteriaValues[13]);
    }
}

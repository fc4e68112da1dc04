package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the chosen criteria-11 rows and rebuilds the three text forms that slot 10 of each
 * fragment array holds for them.
 */
public final class CriteriaListBuilder implements ListCallback {
    public final StatisticsFilterFragment searchFragment;

    public CriteriaListBuilder(StatisticsFilterFragment statisticsFilterFragment) {
        this.searchFragment = statisticsFilterFragment;
    }

    @Override
    public final void onItemsSelected(ArrayList arrayList) {
        StatisticsFilterFragment statisticsFilterFragment = this.searchFragment;
        statisticsFilterFragment.articleCriteriaList11 = arrayList;
        // Slot 10 of each array is reset first, because the loop appends to the value it already
        // holds.
        statisticsFilterFragment.customerCriteriaValues[10] = "";
        statisticsFilterFragment.periodSearchValues[10] = "";
        statisticsFilterFragment.periodCriteriaValues[10] = "";
        // For each row: a SQL condition on CUSCRITERIA11, a plain list of codes, and a display
        // line "designation(code)".
        for (int j = 0; j < statisticsFilterFragment.articleCriteriaList11.size(); j++) {
            StringBuilder sb = new StringBuilder();
            String[] strArr = statisticsFilterFragment.customerCriteriaValues;
            sb.append(strArr[10]);
            sb.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA11 = '");
            strArr[10] = ColumnHelper.buildWithValueAndSuffix(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.articleCriteriaList11.get(j)), "PARCODEPARAM", sb, "'");
            StringBuilder sb2 = new StringBuilder();
            String[] strArr2 = statisticsFilterFragment.periodSearchValues;
            sb2.append(strArr2[10]);
            strArr2[10] = ColumnHelper.buildWithValue((HashMap) statisticsFilterFragment.articleCriteriaList11.get(j), "PARCODEPARAM", sb2);
            StringBuilder sb3 = new StringBuilder();
            String[] strArr3 = statisticsFilterFragment.periodCriteriaValues;
            sb3.append(strArr3[10]);
            ColumnHelper.appendValueWithSuffix((HashMap) statisticsFilterFragment.articleCriteriaList11.get(j), "PARDESIGNATION", sb3, "(");
            strArr3[10] = ColumnHelper.buildWithValueAndSuffix((HashMap) statisticsFilterFragment.articleCriteriaList11.get(j), "PARCODEPARAM", sb3, ")");
            // Separators go only between rows, so the last row has none; two rows give "A OR B",
            // "A , B" and two lines.
            if (j < statisticsFilterFragment.articleCriteriaList11.size() - 1) {
                StringBuilder sb4 = new StringBuilder();
                String[] strArr4 = statisticsFilterFragment.customerCriteriaValues;
                strArr4[10] = SqlBuilder.appendPair(strArr4[10], " OR ", sb4);
                StringBuilder sb5 = new StringBuilder();
                String[] strArr5 = statisticsFilterFragment.periodSearchValues;
                strArr5[10] = SqlBuilder.appendPair(strArr5[10], " , ", sb5);
                StringBuilder sb6 = new StringBuilder();
                String[] strArr6 = statisticsFilterFragment.periodCriteriaValues;
                strArr6[10] = SqlBuilder.appendPair(strArr6[10], "\n", sb6);
            }
        }
        // The code list is shown in the field, then the where clause is rebuilt before the display
        // text is applied to the filter.
        int i = statisticsFilterFragment.criteriaViewIds1[10];
        ((EditText) statisticsFilterFragment.rootView.findViewById(i)).setText(statisticsFilterFragment.periodSearchValues[10]);
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit11, statisticsFilterFragment.periodCriteriaValues[10]);
    }
}

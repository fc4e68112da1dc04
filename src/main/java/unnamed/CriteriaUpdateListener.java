package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CriteriaUpdateListener implements ListCallback {
    public final StatisticsFilterFragment formFragment;

    public CriteriaUpdateListener(StatisticsFilterFragment statisticsFilterFragment) {
        this.formFragment = statisticsFilterFragment;
    }

    @Override // unnamed.ListCallback
    public final void onItemsSelected(ArrayList arrayList) {
        StatisticsFilterFragment statisticsFilterFragment = this.formFragment;
        statisticsFilterFragment.criteriaList = arrayList;
        int i = 0;
        statisticsFilterFragment.articleCriteriaValues[4] = "";
        statisticsFilterFragment.periodSearchTexts[4] = "";
        statisticsFilterFragment.periodCriteriaSelection[4] = "";
        while (i < statisticsFilterFragment.criteriaList.size()) {
            StringBuilder sb = new StringBuilder();
            String[] strArr = statisticsFilterFragment.articleCriteriaValues;
            sb.append(strArr[4]);
            sb.append("ARTICLE.ARTCRITERIA5 = '");
            strArr[4] = ColumnHelper.appendField(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.criteriaList.get(i)), "PARCODEPARAM", sb, "'");
            StringBuilder sb2 = new StringBuilder();
            String[] strArr2 = statisticsFilterFragment.periodSearchTexts;
            sb2.append(strArr2[4]);
            strArr2[4] = ColumnHelper.fieldValue((HashMap) statisticsFilterFragment.criteriaList.get(i), "PARCODEPARAM", sb2);
            StringBuilder sb3 = new StringBuilder();
            String[] strArr3 = statisticsFilterFragment.periodCriteriaSelection;
            sb3.append(strArr3[4]);
            ColumnHelper.appendDesignation((HashMap) statisticsFilterFragment.criteriaList.get(i), "PARDESIGNATION", sb3, "(");
            strArr3[4] = ColumnHelper.appendField((HashMap) statisticsFilterFragment.criteriaList.get(i), "PARCODEPARAM", sb3, ")");
            if (i < statisticsFilterFragment.criteriaList.size() - 1) {
                StringBuilder sb4 = new StringBuilder();
                String[] strArr4 = statisticsFilterFragment.articleCriteriaValues;
                strArr4[4] = SqlBuilder.joinWith(strArr4[4], " OR ", sb4);
                StringBuilder sb5 = new StringBuilder();
                String[] strArr5 = statisticsFilterFragment.periodSearchTexts;
                strArr5[4] = SqlBuilder.joinWith(strArr5[4], " , ", sb5);
                StringBuilder sb6 = new StringBuilder();
                String[] strArr6 = statisticsFilterFragment.periodCriteriaSelection;
                strArr6[4] = SqlBuilder.joinWith(strArr6[4], "\n", sb6);
            }
            i++;
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.articleIdCodes[4])).setText(statisticsFilterFragment.periodSearchTexts[4]);
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit5, statisticsFilterFragment.periodCriteriaSelection[4]);
    }
}

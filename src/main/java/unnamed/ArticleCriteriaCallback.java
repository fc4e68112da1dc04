package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills slot 18 of the filter fragment's three parallel arrays from the loaded list for article
 * criteria 19, then refreshes the filter.
 */
public final class ArticleCriteriaCallback implements ListCallback {
    public final StatisticsFilterFragment host;

    public ArticleCriteriaCallback(StatisticsFilterFragment statisticsFilterFragment) {
        this.host = statisticsFilterFragment;
    }

    public final void onItemsSelected(ArrayList arrayList) {
        StatisticsFilterFragment statisticsFilterFragment = this.host;
        statisticsFilterFragment.customerCriteriaList8 = arrayList;
        // All three slots are reset first, so an empty list leaves them empty and clears this
        // criterion.
        statisticsFilterFragment.articleCriteriaValues[18] = "";
        statisticsFilterFragment.periodSearchTexts[18] = "";
        statisticsFilterFragment.periodCriteriaSelection[18] = "";
        // Each entry adds three pieces: a SQL equality on its code, the code for the text field,
        // and a "designation (code)" label.
        for (int i = 0; i < statisticsFilterFragment.customerCriteriaList8.size(); i++) {
            StringBuilder sb = new StringBuilder();
            String[] strArr = statisticsFilterFragment.articleCriteriaValues;
            sb.append(strArr[18]);
            sb.append("ARTICLE.ARTCRITERIA19 = '");
            strArr[18] = ColumnHelper.appendField(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.customerCriteriaList8.get(i)), "PARCODEPARAM", sb, "'");
            StringBuilder sb2 = new StringBuilder();
            String[] strArr2 = statisticsFilterFragment.periodSearchTexts;
            sb2.append(strArr2[18]);
            strArr2[18] = ColumnHelper.buildField((HashMap) statisticsFilterFragment.customerCriteriaList8.get(i), "PARCODEPARAM", sb2);
            StringBuilder sb3 = new StringBuilder();
            String[] strArr3 = statisticsFilterFragment.periodCriteriaSelection;
            sb3.append(strArr3[18]);
            ColumnHelper.appendDesignation((HashMap) statisticsFilterFragment.customerCriteriaList8.get(i), "PARDESIGNATION", sb3, "(");
            strArr3[18] = ColumnHelper.appendField((HashMap) statisticsFilterFragment.customerCriteriaList8.get(i), "PARCODEPARAM", sb3, ")");
            // Separators are added between entries only, never after the last one; two entries
            // give "A OR B".
            if (i < statisticsFilterFragment.customerCriteriaList8.size() - 1) {
                StringBuilder sb4 = new StringBuilder();
                String[] strArr4 = statisticsFilterFragment.articleCriteriaValues;
                strArr4[18] = SqlBuilder.joinClause(strArr4[18], " OR ", sb4);
                StringBuilder sb5 = new StringBuilder();
                String[] strArr5 = statisticsFilterFragment.periodSearchTexts;
                strArr5[18] = SqlBuilder.joinClause(strArr5[18], " , ", sb5);
                StringBuilder sb6 = new StringBuilder();
                String[] strArr6 = statisticsFilterFragment.periodCriteriaSelection;
                strArr6[18] = SqlBuilder.joinClause(strArr6[18], "\n", sb6);
            }
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.articleIdCodes[18])).setText(statisticsFilterFragment.periodSearchTexts[18]);
        statisticsFilterFragment.buildWhereClause();
        // Must run after buildWhereClause so the filter uses the clause just rebuilt.
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit19, statisticsFilterFragment.periodCriteriaSelection[18]);
    }
}

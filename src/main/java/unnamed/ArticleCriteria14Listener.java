package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rebuilds the three texts for article criterion 14 (slot 13) from the chosen parameters.
 */
public final class ArticleCriteria14Listener implements ListCallback {
    public final StatisticsFilterFragment screen;

    public ArticleCriteria14Listener(StatisticsFilterFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemsSelected(ArrayList selectedItems) {
        StatisticsFilterFragment s = this.screen;
        // Each slot is reset to empty first, so an empty selection clears the filter.
        s.customerCriteriaList3 = selectedItems;
        s.articleCriteriaValues[13] = "";
        s.periodSearchTexts[13] = "";
        s.periodCriteriaSelection[13] = "";
        for (int i = 0; i < s.customerCriteriaList3.size(); i++) {
            StringBuilder sb = new StringBuilder();
            String[] strArr = s.articleCriteriaValues;
            // SQL part: one equality per code, e.g. codes A and B give "ARTICLE.ARTCRITERIA14 =
            // 'A' OR ARTICLE.ARTCRITERIA14 = 'B'".
            strArr[13] = ColumnHelper.appendWithSuffixToString(ColumnHelper.withEscapedCode((HashMap) s.customerCriteriaList3.get(i)), "PARCODEPARAM", sb.append(strArr[13]).append("ARTICLE.ARTCRITERIA14 = '"), "'");
            StringBuilder sb2 = new StringBuilder();
            String[] strArr2 = s.periodSearchTexts;
            strArr2[13] = ColumnHelper.appendToString((HashMap) s.customerCriteriaList3.get(i), "PARCODEPARAM", sb2.append(strArr2[13]));
            StringBuilder field = new StringBuilder();
            String[] strArr3 = s.periodCriteriaSelection;
            field.append(strArr3[13]);
            ColumnHelper.appendWithSuffix((HashMap) s.customerCriteriaList3.get(i), "PARDESIGNATION", field, "(");
            // Label part: designation followed by the code in parentheses, one per line.
            strArr3[13] = ColumnHelper.appendWithSuffixToString((HashMap) s.customerCriteriaList3.get(i), "PARCODEPARAM", field, ")");
            // Separators go only between items, never after the last one.
            if (i < s.customerCriteriaList3.size() - 1) {
                StringBuilder sb3 = new StringBuilder();
                String[] strArr4 = s.articleCriteriaValues;
                strArr4[13] = SqlBuilder.concat(strArr4[13], " OR ", sb3);
                StringBuilder sb4 = new StringBuilder();
                String[] strArr5 = s.periodSearchTexts;
                strArr5[13] = SqlBuilder.concat(strArr5[13], " , ", sb4);
                StringBuilder sb5 = new StringBuilder();
                String[] strArr6 = s.periodCriteriaSelection;
                strArr6[13] = SqlBuilder.concat(strArr6[13], "\n", sb5);
            }
        }
        // The edit field shows the comma-separated codes.
        int i = s.articleIdCodes[13];
        ((EditText) s.rootView.findViewById(i)).setText(s.periodSearchTexts[13]);
        // The where clause is rebuilt before the filter is applied, so it includes this criterion.
        s.buildWhereClause();
        s.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit14, s.periodCriteriaSelection[13]);
    }
}

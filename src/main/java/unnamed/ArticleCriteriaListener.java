/*
 * Handles a new selection for the ninth article criterion of the statistics filter. It rebuilds
 * three strings in slot 8 of the fragment's arrays from the selected maps, using their
 * PARCODEPARAM and PARDESIGNATION entries. The first is a condition testing ARTICLE.ARTCRITERIA9
 * against each code, joined with OR. The second is a comma-separated code list shown in the
 * criterion's EditText. The third is a newline-separated summary. The fragment then rebuilds its
 * where clause and applies the summary under MFArtCrit9.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleCriteriaListener implements ListCallback {
    public final StatisticsFilterFragment fragment;

    public ArticleCriteriaListener(StatisticsFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemsSelected(ArrayList arrayList) {
        StatisticsFilterFragment fragment = this.fragment;
        // The selection replaces the previous list. It is kept on the fragment, and the loop reads
        // items back from there.
        fragment.articleCriteria9List = arrayList;
        // All three slot-8 strings are cleared so that the loop rebuilds them from scratch. An
        // empty selection leaves them empty and blanks the EditText.
        fragment.articleCriteriaValues[8] = "";
        fragment.periodSearchTexts[8] = "";
        fragment.periodCriteriaSelection[8] = "";
        for (int n = 0; n < fragment.articleCriteria9List.size(); n++) {
            StringBuilder stringBuilder = new StringBuilder();
            String[] articleCriteriaValues = fragment.articleCriteriaValues;
            StringBuilder whereBuilder = stringBuilder.append(articleCriteriaValues[8]).append("ARTICLE.ARTCRITERIA9 = '");
            // The code is passed through withEscapedCode before it is quoted into the condition.
            // The comma list and the summary below use the unmodified map.
            articleCriteriaValues[8] = ColumnHelper.buildWithSuffix(ColumnHelper.withEscapedCode((HashMap) fragment.articleCriteria9List.get(n)), "PARCODEPARAM", whereBuilder, "'");
            StringBuilder codesBuilder = new StringBuilder();
            String[] periodSearchTexts = fragment.periodSearchTexts;
            StringBuilder codesWithPrevious = codesBuilder.append(periodSearchTexts[8]);
            periodSearchTexts[8] = ColumnHelper.buildValue((HashMap) fragment.articleCriteria9List.get(n), "PARCODEPARAM", codesWithPrevious);
            StringBuilder summaryBuilder = new StringBuilder();
            String[] periodCriteriaSelection = fragment.periodCriteriaSelection;
            summaryBuilder.append(periodCriteriaSelection[8]);
            ColumnHelper.appendWithSuffix((HashMap) fragment.articleCriteria9List.get(n), "PARDESIGNATION", summaryBuilder, "(");
            periodCriteriaSelection[8] = ColumnHelper.buildWithSuffix((HashMap) fragment.articleCriteria9List.get(n), "PARCODEPARAM", summaryBuilder, ")");
            // Separators are added only between items, never after the last one. A single
            // selection therefore produces one test with no OR, and two selections produce one OR.
            if (n < fragment.articleCriteria9List.size() - 1) {
                StringBuilder orBuilder = new StringBuilder();
                String[] whereParts = fragment.articleCriteriaValues;
                whereParts[8] = SqlBuilder.joinWith(whereParts[8], " OR ", orBuilder);
                StringBuilder separatorBuilder = new StringBuilder();
                String[] codeParts = fragment.periodSearchTexts;
                codeParts[8] = SqlBuilder.joinWith(codeParts[8], " , ", separatorBuilder);
                StringBuilder lineBuilder = new StringBuilder();
                String[] summaryParts = fragment.periodCriteriaSelection;
                summaryParts[8] = SqlBuilder.joinWith(summaryParts[8], "\n", lineBuilder);
            }
        }
        // articleIdCodes[8] holds the id of the EditText that belongs to this criterion within
        // rootView.
        int viewId = fragment.articleIdCodes[8];
        ((EditText) fragment.rootView.findViewById(viewId)).setText(fragment.periodSearchTexts[8]);
        // The where clause is rebuilt from the updated slot before the filter is applied with the
        // summary text.
        fragment.buildWhereClause();
        fragment.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit9, fragment.periodCriteriaSelection[8]);
    }
}

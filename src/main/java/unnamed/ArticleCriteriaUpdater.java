package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rebuilds the twelfth article criteria filter from the selected parameter rows, keeping three
 * texts in step: a SQL condition, the text shown in the field, and a label list.
 */
public final class ArticleCriteriaUpdater implements ListCallback {
    public final StatisticsFilterFragment fragment;

    public ArticleCriteriaUpdater(StatisticsFilterFragment statisticsFilterFragment) {
        this.fragment = statisticsFilterFragment;
    }

    @Override // unnamed.CriteriaCallback
    public final void onItemsSelected(ArrayList arrayList) {
        StatisticsFilterFragment statisticsFilterFragment = this.fragment;
        statisticsFilterFragment.customerCriteriaList1 = arrayList;
        // Slot 11 is cleared first so a new selection replaces the old one instead of adding to
        // it; an empty list leaves all three texts empty.
        statisticsFilterFragment.articleCriteriaValues[11] = "";
        statisticsFilterFragment.periodSearchTexts[11] = "";
        statisticsFilterFragment.periodCriteriaSelection[11] = "";
        for (int i = 0; i < statisticsFilterFragment.customerCriteriaList1.size(); i++) {
            StringBuilder sb = new StringBuilder();
            String str = statisticsFilterFragment.articleCriteriaValues[11];
            sb.append(str);
            // Each selected code becomes an equality test on ARTCRITERIA12 wrapped in single
            // quotes.
            sb.append("ARTICLE.ARTCRITERIA12 = '");
            statisticsFilterFragment.articleCriteriaValues[11] = ColumnHelper.appendWithSuffixToString(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.customerCriteriaList1.get(i)), "PARCODEPARAM", sb, "'");
            StringBuilder sb2 = new StringBuilder();
            String str2 = statisticsFilterFragment.periodSearchTexts[11];
            sb2.append(str2);
            statisticsFilterFragment.periodSearchTexts[11] = ColumnHelper.appendToString((HashMap) statisticsFilterFragment.customerCriteriaList1.get(i), "PARCODEPARAM", sb2);
            StringBuilder sb3 = new StringBuilder();
            String str4 = statisticsFilterFragment.periodCriteriaSelection[11];
            sb3.append(str4);
            // The label reads as the designation followed by the code in parentheses.
            ColumnHelper.appendWithSuffix((HashMap) statisticsFilterFragment.customerCriteriaList1.get(i), "PARDESIGNATION", sb3, "(");
            statisticsFilterFragment.periodCriteriaSelection[11] = ColumnHelper.appendWithSuffixToString((HashMap) statisticsFilterFragment.customerCriteriaList1.get(i), "PARCODEPARAM", sb3, ")");
            // Separators go only between entries, so two codes A and B give "... = 'A' OR ... =
            // 'B'" and "A , B".
            if (i < statisticsFilterFragment.customerCriteriaList1.size() - 1) {
                StringBuilder sb4 = new StringBuilder();
                String str7 = statisticsFilterFragment.articleCriteriaValues[11];
                statisticsFilterFragment.articleCriteriaValues[11] = SqlBuilder.joinWith(str7, " OR ", sb4);
                StringBuilder sb5 = new StringBuilder();
                String str8 = statisticsFilterFragment.periodSearchTexts[11];
                statisticsFilterFragment.periodSearchTexts[11] = SqlBuilder.joinWith(str8, " , ", sb5);
                StringBuilder sb6 = new StringBuilder();
                String str9 = statisticsFilterFragment.periodCriteriaSelection[11];
                statisticsFilterFragment.periodCriteriaSelection[11] = SqlBuilder.joinWith(str9, "\n", sb6);
            }
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.articleIdCodes[11])).setText(statisticsFilterFragment.periodSearchTexts[11]);
        // The where clause is rebuilt only after all three texts are complete.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit12, statisticsFilterFragment.periodCriteriaSelection[11]);
    }
}

/*
 * Turns a list of selected criteria items into the fragment's filter state for slot 11: an SQL OR
 * clause on ARTICLE.ARTCRITERIA12, a " , " list of codes written into an input field, and a
 * newline list of designation(code) labels. The fragment owns all three arrays. This callback
 * overwrites slot 11 of each, then asks the fragment to rebuild its where clause and apply the
 * filter with the label text.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleCriteriaUpdater implements ListCallback {
    public final StatisticsFilterFragment fragment;

    public ArticleCriteriaUpdater(StatisticsFilterFragment statisticsFilterFragment) {
        this.fragment = statisticsFilterFragment;
    }

    @Override // unnamed.CriteriaCallback
    public final void onItemsSelected(ArrayList items) {
        StatisticsFilterFragment statisticsFilterFragment = this.fragment;
        statisticsFilterFragment.customerCriteriaList1 = items;
        // All three slots are cleared first because every item below appends to the slot's current
        // value; without the reset, a new selection would be added after the previous one. An
        // empty list leaves all three empty, so the field is cleared and an empty label is
        // applied.
        statisticsFilterFragment.articleCriteriaValues[11] = "";
        statisticsFilterFragment.periodSearchTexts[11] = "";
        statisticsFilterFragment.periodCriteriaSelection[11] = "";
        for (int i = 0; i < statisticsFilterFragment.customerCriteriaList1.size(); i++) {
            StringBuilder clause = new StringBuilder();
            clause.append(statisticsFilterFragment.articleCriteriaValues[11]);
            clause.append("ARTICLE.ARTCRITERIA12 = '");
            // Only the SQL clause uses the escaped copy of the item; the code and label strings
            // use the raw map. Two items with codes A and B give ARTICLE.ARTCRITERIA12 = 'A' OR
            // ARTICLE.ARTCRITERIA12 = 'B'.
            statisticsFilterFragment.articleCriteriaValues[11] = ColumnHelper.appendWithSuffixToString(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.customerCriteriaList1.get(i)), "PARCODEPARAM", clause, "'");
            StringBuilder code = new StringBuilder();
            code.append(statisticsFilterFragment.periodSearchTexts[11]);
            statisticsFilterFragment.periodSearchTexts[11] = ColumnHelper.appendToString((HashMap) statisticsFilterFragment.customerCriteriaList1.get(i), "PARCODEPARAM", code);
            StringBuilder label = new StringBuilder();
            label.append(statisticsFilterFragment.periodCriteriaSelection[11]);
            // The label is built in two steps on the same builder, designation plus an opening
            // parenthesis and then code plus the closing one, e.g. Red(A).
            ColumnHelper.appendWithSuffix((HashMap) statisticsFilterFragment.customerCriteriaList1.get(i), "PARDESIGNATION", label, "(");
            statisticsFilterFragment.periodCriteriaSelection[11] = ColumnHelper.appendWithSuffixToString((HashMap) statisticsFilterFragment.customerCriteriaList1.get(i), "PARCODEPARAM", label, ")");
            // Separators go only between items and never after the last, so a single item gets
            // none.
            if (i < statisticsFilterFragment.customerCriteriaList1.size() - 1) {
                StringBuilder clauseJoin = new StringBuilder();
                statisticsFilterFragment.articleCriteriaValues[11] = SqlBuilder.joinWith(statisticsFilterFragment.articleCriteriaValues[11], " OR ", clauseJoin);
                StringBuilder codeJoin = new StringBuilder();
                statisticsFilterFragment.periodSearchTexts[11] = SqlBuilder.joinWith(statisticsFilterFragment.periodSearchTexts[11], " , ", codeJoin);
                StringBuilder labelJoin = new StringBuilder();
                statisticsFilterFragment.periodCriteriaSelection[11] = SqlBuilder.joinWith(statisticsFilterFragment.periodCriteriaSelection[11], "\n", labelJoin);
            }
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.articleIdCodes[11])).setText(statisticsFilterFragment.periodSearchTexts[11]);
        // Runs only after all three strings are final; it takes no arguments, so it works from the
        // fragment state just set.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit12, statisticsFilterFragment.periodCriteriaSelection[11]);
    }
}

/*
 * Handles a multi-select list for slot 15 of the statistics filter. It rebuilds three strings from
 * the chosen HashMap rows: an SQL clause on ARTICLE.ARTCRITERIA16, a code text for the edit box
 * built from PARCODEPARAM, and a label text built from PARDESIGNATION and PARCODEPARAM. The code
 * text then goes into the field whose id is articleIdCodes[15], the fragment's where clause is
 * rebuilt, and the labels are passed to applyFilter for MFArtCrit16.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleCriteriaListener5 implements ListCallback {
    public final StatisticsFilterFragment screen;

    public ArticleCriteriaListener5(StatisticsFilterFragment statisticsFilterFragment) {
        this.screen = statisticsFilterFragment;
    }

    @Override // unnamed.ListCallback
    public final void onItemsSelected(ArrayList items) {
        StatisticsFilterFragment statisticsFilterFragment = this.screen;
        // The selection is stored on the fragment first, because the loop below reads the items
        // back from that field.
        statisticsFilterFragment.customerCriteriaList5 = items;
        // Slot 15 of all three arrays is cleared first, because every pass appends to the current
        // text. Without the reset, a new selection would be added onto the previous one.
        statisticsFilterFragment.articleCriteriaValues[15] = "";
        statisticsFilterFragment.periodSearchTexts[15] = "";
        statisticsFilterFragment.periodCriteriaSelection[15] = "";
        for (int i = 0; i < statisticsFilterFragment.customerCriteriaList5.size(); i++) {
            StringBuilder clause = new StringBuilder();
            String[] articleCriteriaValues = statisticsFilterFragment.articleCriteriaValues;
            StringBuilder clauseStart = clause.append(articleCriteriaValues[15]).append("ARTICLE.ARTCRITERIA16 = '");
            // Each item adds one equality test. A code of X gives ARTICLE.ARTCRITERIA16 = 'X', and
            // escapeLiteral keeps a quote inside the code from ending the literal.
            articleCriteriaValues[15] = clauseStart.append(escapeLiteral(((HashMap) statisticsFilterFragment.customerCriteriaList5.get(i)).get("PARCODEPARAM"))).append("'").toString();
            StringBuilder code = new StringBuilder();
            String[] periodSearchTexts = statisticsFilterFragment.periodSearchTexts;
            StringBuilder codeStart = code.append(periodSearchTexts[15]);
            periodSearchTexts[15] = ColumnHelper.appendToString((HashMap) statisticsFilterFragment.customerCriteriaList5.get(i), "PARCODEPARAM", codeStart);
            StringBuilder label = new StringBuilder();
            String[] periodCriteriaSelection = statisticsFilterFragment.periodCriteriaSelection;
            label.append(periodCriteriaSelection[15]);
            ColumnHelper.appendWithSuffix((HashMap) statisticsFilterFragment.customerCriteriaList5.get(i), "PARDESIGNATION", label, "(");
            periodCriteriaSelection[15] = ColumnHelper.appendWithSuffixToString((HashMap) statisticsFilterFragment.customerCriteriaList5.get(i), "PARCODEPARAM", label, ")");
            // Separators go only between items, never after the last one. An empty list leaves all
            // three strings empty.
            if (i < statisticsFilterFragment.customerCriteriaList5.size() - 1) {
                StringBuilder clauseJoin = new StringBuilder();
                String[] articleValues = statisticsFilterFragment.articleCriteriaValues;
                articleValues[15] = SqlBuilder.concatInto(articleValues[15], " OR ", clauseJoin);
                StringBuilder codeJoin = new StringBuilder();
                String[] searchTexts = statisticsFilterFragment.periodSearchTexts;
                searchTexts[15] = SqlBuilder.concatInto(searchTexts[15], " , ", codeJoin);
                StringBuilder labelJoin = new StringBuilder();
                String[] criteriaSelection = statisticsFilterFragment.periodCriteriaSelection;
                criteriaSelection[15] = SqlBuilder.concatInto(criteriaSelection[15], "\n", labelJoin);
            }
        }
        int viewId = statisticsFilterFragment.articleIdCodes[15];
        ((EditText) statisticsFilterFragment.rootView.findViewById(viewId)).setText(statisticsFilterFragment.periodSearchTexts[15]);
        // Slot 15 holds the new clause before buildWhereClause and applyFilter run.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit16, statisticsFilterFragment.periodCriteriaSelection[15]);
    }

    /**
     * Doubles each single quote, which is how SQL embeds a quote in a string literal, so O'B
     * becomes O''B. String.valueOf turns a missing key's null into the text null.
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}

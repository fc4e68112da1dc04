/*
 * Handles the list chosen for the seventh article criterion in StatisticsFilterFragment. It
 * rebuilds slot 6 of three string arrays on the fragment: a SQL condition, the text shown in the
 * search field, and a readable summary. Then it shows the text, rebuilds the fragment's where
 * clause and applies the filter. The fragment's arrays are changed in place, so the order of steps
 * matters: slots are cleared, filled, then read.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CriteriaListCallback2 implements ListCallback {
    public final StatisticsFilterFragment form;

    public CriteriaListCallback2(StatisticsFilterFragment fragment) {
        this.form = fragment;
    }

    @Override
    public final void onItemsSelected(ArrayList items) {
        StatisticsFilterFragment statisticsFilterFragment = this.form;
        statisticsFilterFragment.selectedCriteria = items;
        String[] conditions = statisticsFilterFragment.articleCriteriaValues;
        // The three slots are emptied first so the new selection replaces the old one rather than
        // adding to it. With an empty list they stay empty and the filter is cleared.
        conditions[6] = "";
        String[] searchTexts = statisticsFilterFragment.periodSearchTexts;
        searchTexts[6] = "";
        String[] selections = statisticsFilterFragment.periodCriteriaSelection;
        selections[6] = "";
        // Each pass reads the slot back, appends one item and stores the result. Separators go in
        // only between items, so two codes give two equality tests joined by one OR.
        for (int i = 0; i < statisticsFilterFragment.selectedCriteria.size(); i++) {
            StringBuilder conditionBuilder = new StringBuilder();
            String[] conditionValues = statisticsFilterFragment.articleCriteriaValues;
            conditionBuilder.append(conditionValues[6]);
            conditionBuilder.append("ARTICLE.ARTCRITERIA7 = '");
            // Condition piece: "ARTICLE.ARTCRITERIA7 = '", then the item's escaped PARCODEPARAM
            // value, then a closing quote.
            conditionValues[6] = ColumnHelper.appendFormatted(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.selectedCriteria.get(i)), "PARCODEPARAM", conditionBuilder, "'");
            StringBuilder textBuilder = new StringBuilder();
            String[] textValues = statisticsFilterFragment.periodSearchTexts;
            textBuilder.append(textValues[6]);
            textValues[6] = ColumnHelper.getFieldText((HashMap) statisticsFilterFragment.selectedCriteria.get(i), "PARCODEPARAM", textBuilder);
            StringBuilder selectionBuilder = new StringBuilder();
            String[] selectionValues = statisticsFilterFragment.periodCriteriaSelection;
            selectionBuilder.append(selectionValues[6]);
            // Summary piece: the item's designation followed by its code in parentheses.
            ColumnHelper.appendField((HashMap) statisticsFilterFragment.selectedCriteria.get(i), "PARDESIGNATION", selectionBuilder, "(");
            selectionValues[6] = ColumnHelper.appendFormatted((HashMap) statisticsFilterFragment.selectedCriteria.get(i), "PARCODEPARAM", selectionBuilder, ")");
            if (i < statisticsFilterFragment.selectedCriteria.size() - 1) {
                StringBuilder orBuilder = new StringBuilder();
                String[] orValues = statisticsFilterFragment.articleCriteriaValues;
                orValues[6] = SqlBuilder.appendSeparated(orValues[6], " OR ", orBuilder);
                StringBuilder commaBuilder = new StringBuilder();
                String[] commaValues = statisticsFilterFragment.periodSearchTexts;
                commaValues[6] = SqlBuilder.appendSeparated(commaValues[6], " , ", commaBuilder);
                StringBuilder lineBuilder = new StringBuilder();
                String[] lineValues = statisticsFilterFragment.periodCriteriaSelection;
                lineValues[6] = SqlBuilder.appendSeparated(lineValues[6], "\n", lineBuilder);
            }
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.articleIdCodes[6])).setText(statisticsFilterFragment.periodSearchTexts[6]);
        // The where clause is built only after slot 6 is complete, so it sees the whole new
        // condition.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit7, statisticsFilterFragment.periodCriteriaSelection[6]);
    }
}

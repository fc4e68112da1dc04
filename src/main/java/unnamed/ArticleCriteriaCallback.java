/*
 * Takes the items picked for the nineteenth article criterion and rebuilds slot 18 of three string
 * arrays on the host fragment. The first holds an SQL condition that ORs one equality test per
 * item, the second a comma-separated code list shown in the criterion's edit field, and the third
 * a newline-separated list of "designation(code)" labels. Each loop pass appends one item's parts
 * to the running strings, and a separator is added only between items. The host then rebuilds its
 * where clause and applies the filter with the label text.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleCriteriaCallback implements ListCallback {
    public final StatisticsFilterFragment host;

    public ArticleCriteriaCallback(StatisticsFilterFragment statisticsFilterFragment) {
        this.host = statisticsFilterFragment;
    }

    /**
     * The three slot-18 strings are reset first, so a new selection replaces the previous one
     * instead of extending it. With an empty list they stay empty and the edit field is cleared.
     */
    public final void onItemsSelected(ArrayList items) {
        StatisticsFilterFragment statisticsFilterFragment = this.host;
        statisticsFilterFragment.customerCriteriaList8 = items;
        statisticsFilterFragment.articleCriteriaValues[18] = "";
        statisticsFilterFragment.periodSearchTexts[18] = "";
        statisticsFilterFragment.periodCriteriaSelection[18] = "";
        for (int i = 0; i < statisticsFilterFragment.customerCriteriaList8.size(); i++) {
            StringBuilder clause = new StringBuilder();
            String[] clauses = statisticsFilterFragment.articleCriteriaValues;
            clause.append(clauses[18]);
            clause.append("ARTICLE.ARTCRITERIA19 = '");
            // The quoted value comes from the item's PARCODEPARAM entry, read through the map
            // returned by withEscapedCode rather than the raw item. Only the SQL text uses that
            // map; the code and label strings use the item itself.
            clauses[18] = ColumnHelper.appendField(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.customerCriteriaList8.get(i)), "PARCODEPARAM", clause, "'");
            StringBuilder code = new StringBuilder();
            String[] codes = statisticsFilterFragment.periodSearchTexts;
            code.append(codes[18]);
            codes[18] = ColumnHelper.buildField((HashMap) statisticsFilterFragment.customerCriteriaList8.get(i), "PARCODEPARAM", code);
            StringBuilder label = new StringBuilder();
            String[] labels = statisticsFilterFragment.periodCriteriaSelection;
            label.append(labels[18]);
            ColumnHelper.appendDesignation((HashMap) statisticsFilterFragment.customerCriteriaList8.get(i), "PARDESIGNATION", label, "(");
            labels[18] = ColumnHelper.appendField((HashMap) statisticsFilterFragment.customerCriteriaList8.get(i), "PARCODEPARAM", label, ")");
            // For three items the separators are added after items 0 and 1 only, so no string ends
            // with a trailing OR, comma or newline.
            if (i < statisticsFilterFragment.customerCriteriaList8.size() - 1) {
                StringBuilder clauseJoin = new StringBuilder();
                String[] joinedClauses = statisticsFilterFragment.articleCriteriaValues;
                joinedClauses[18] = SqlBuilder.joinClause(joinedClauses[18], " OR ", clauseJoin);
                StringBuilder codeJoin = new StringBuilder();
                String[] joinedCodes = statisticsFilterFragment.periodSearchTexts;
                joinedCodes[18] = SqlBuilder.joinClause(joinedCodes[18], " , ", codeJoin);
                StringBuilder labelJoin = new StringBuilder();
                String[] joinedLabels = statisticsFilterFragment.periodCriteriaSelection;
                joinedLabels[18] = SqlBuilder.joinClause(joinedLabels[18], "\n", labelJoin);
            }
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.articleIdCodes[18])).setText(statisticsFilterFragment.periodSearchTexts[18]);
        // buildWhereClause runs after slot 18 is rebuilt, so the combined clause picks up the new
        // condition before the filter is applied.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit19, statisticsFilterFragment.periodCriteriaSelection[18]);
    }
}

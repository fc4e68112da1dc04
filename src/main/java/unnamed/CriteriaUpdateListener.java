/*
 * Receives the items picked for the fifth article criterion and rebuilds that criterion's three
 * slot-4 strings on the filter fragment. These are an SQL condition on ARTICLE.ARTCRITERIA5, a
 * list of the selected codes, and a display label built from each item's PARDESIGNATION and
 * PARCODEPARAM. It then shows the codes in the criterion's EditText, rebuilds the where clause and
 * applies the filter. That order lets both later steps see the new strings.
 */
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
    public final void onItemsSelected(ArrayList items) {
        StatisticsFilterFragment statisticsFilterFragment = this.formFragment;
        statisticsFilterFragment.criteriaList = items;
        int i = 0;
        // The three slots are reset first because the loop appends to them. An empty selection
        // leaves them empty and clears the EditText.
        statisticsFilterFragment.articleCriteriaValues[4] = "";
        statisticsFilterFragment.periodSearchTexts[4] = "";
        statisticsFilterFragment.periodCriteriaSelection[4] = "";
        while (i < statisticsFilterFragment.criteriaList.size()) {
            StringBuilder clause = new StringBuilder();
            String[] clauses = statisticsFilterFragment.articleCriteriaValues;
            clause.append(clauses[4]);
            clause.append("ARTICLE.ARTCRITERIA5 = '");
            // Only the SQL condition reads the item through withEscapedCode. The code list and the
            // label use the item's values as they are.
            clauses[4] = ColumnHelper.appendField(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.criteriaList.get(i)), "PARCODEPARAM", clause, "'");
            StringBuilder code = new StringBuilder();
            String[] codes = statisticsFilterFragment.periodSearchTexts;
            code.append(codes[4]);
            codes[4] = ColumnHelper.fieldValue((HashMap) statisticsFilterFragment.criteriaList.get(i), "PARCODEPARAM", code);
            StringBuilder label = new StringBuilder();
            String[] labels = statisticsFilterFragment.periodCriteriaSelection;
            label.append(labels[4]);
            ColumnHelper.appendDesignation((HashMap) statisticsFilterFragment.criteriaList.get(i), "PARDESIGNATION", label, "(");
            labels[4] = ColumnHelper.appendField((HashMap) statisticsFilterFragment.criteriaList.get(i), "PARCODEPARAM", label, ")");
            // Separators go only between items, so the last entry gets none. Terms are joined with
            // " OR ", codes with " , " and labels with a newline.
            if (i < statisticsFilterFragment.criteriaList.size() - 1) {
                StringBuilder clauseJoin = new StringBuilder();
                String[] joinedClauses = statisticsFilterFragment.articleCriteriaValues;
                joinedClauses[4] = SqlBuilder.joinWith(joinedClauses[4], " OR ", clauseJoin);
                StringBuilder codeJoin = new StringBuilder();
                String[] joinedCodes = statisticsFilterFragment.periodSearchTexts;
                joinedCodes[4] = SqlBuilder.joinWith(joinedCodes[4], " , ", codeJoin);
                StringBuilder labelJoin = new StringBuilder();
                String[] joinedLabels = statisticsFilterFragment.periodCriteriaSelection;
                joinedLabels[4] = SqlBuilder.joinWith(joinedLabels[4], "\n", labelJoin);
            }
            i++;
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.articleIdCodes[4])).setText(statisticsFilterFragment.periodSearchTexts[4]);
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit5, statisticsFilterFragment.periodCriteriaSelection[4]);
    }
}

/*
 * Handles a list selection for the fourth article criterion by rebuilding slot 3 of three parallel
 * string arrays on the host fragment from the selected maps. articleCriteriaValues gets one
 * ARTICLE.ARTCRITERIA4 condition per item, joined by " OR ". periodSearchTexts gets the
 * PARCODEPARAM text, joined by " , " and shown in the EditText whose id is articleIdCodes[3].
 * periodCriteriaSelection gets one PARDESIGNATION and PARCODEPARAM entry per line. The host then
 * rebuilds its where clause and applies the MFArtCrit4 filter with the selection text.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleCriteriaUpdater3 implements ListCallback {
    public final StatisticsFilterFragment host;

    public ArticleCriteriaUpdater3(StatisticsFilterFragment statisticsFilterFragment) {
        this.host = statisticsFilterFragment;
    }

    @Override // unnamed.ListCallback
    public void onItemsSelected(ArrayList items) {
        StatisticsFilterFragment statisticsFilterFragment = this.host;
        statisticsFilterFragment.selectedCriteria = items;
        // All three slots are cleared first because each loop pass appends to the slot's current
        // text. With an empty list they stay empty, so the field is cleared and the filter gets an
        // empty selection.
        statisticsFilterFragment.articleCriteriaValues[3] = "";
        statisticsFilterFragment.periodSearchTexts[3] = "";
        statisticsFilterFragment.periodCriteriaSelection[3] = "";
        for (int i = 0; i < statisticsFilterFragment.selectedCriteria.size(); i++) {
            String criteria = statisticsFilterFragment.articleCriteriaValues[3];
            StringBuilder criteriaBuilder = new StringBuilder();
            criteriaBuilder.append(criteria);
            criteriaBuilder.append("ARTICLE.ARTCRITERIA4 = '");
            statisticsFilterFragment.articleCriteriaValues[3] = ColumnHelper.appendField(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.selectedCriteria.get(i)), "PARCODEPARAM", criteriaBuilder, "'");
            String searchText = statisticsFilterFragment.periodSearchTexts[3];
            StringBuilder searchBuilder = new StringBuilder();
            searchBuilder.append(searchText);
            statisticsFilterFragment.periodSearchTexts[3] = ColumnHelper.fieldValue((HashMap) statisticsFilterFragment.selectedCriteria.get(i), "PARCODEPARAM", searchBuilder);
            String selection = statisticsFilterFragment.periodCriteriaSelection[3];
            StringBuilder selectionBuilder = new StringBuilder();
            selectionBuilder.append(selection);
            ColumnHelper.appendFieldName((HashMap) statisticsFilterFragment.selectedCriteria.get(i), "PARDESIGNATION", selectionBuilder, "(");
            statisticsFilterFragment.periodCriteriaSelection[3] = ColumnHelper.appendField((HashMap) statisticsFilterFragment.selectedCriteria.get(i), "PARCODEPARAM", selectionBuilder, ")");
            // Separators go only between items, so three selections give two " OR " joins and none
            // after the last.
            if (i < statisticsFilterFragment.selectedCriteria.size() - 1) {
                statisticsFilterFragment.articleCriteriaValues[3] = SqlBuilder.joinWith(statisticsFilterFragment.articleCriteriaValues[3], " OR ", new StringBuilder());
                statisticsFilterFragment.periodSearchTexts[3] = SqlBuilder.joinWith(statisticsFilterFragment.periodSearchTexts[3], " , ", new StringBuilder());
                statisticsFilterFragment.periodCriteriaSelection[3] = SqlBuilder.joinWith(statisticsFilterFragment.periodCriteriaSelection[3], "\n", new StringBuilder());
            }
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.articleIdCodes[3])).setText(statisticsFilterFragment.periodSearchTexts[3]);
        // Runs after the loop, so any read of slot 3 there sees the finished strings.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit4, statisticsFilterFragment.periodCriteriaSelection[3]);
    }
}

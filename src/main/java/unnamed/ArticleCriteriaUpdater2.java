/*
 * Handles the selection callback for the thirteenth article criterion. It stores the chosen list
 * on the presenter and rebuilds slot 12 of three presenter string arrays from it: an OR-joined
 * condition on ARTICLE.ARTCRITERIA13, a comma-joined code list shown in the criterion's text
 * field, and newline-separated lines that wrap PARDESIGNATION and PARCODEPARAM values in
 * parentheses. It then rebuilds the where clause and applies the filter, so the slots are updated
 * before either call.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleCriteriaUpdater2 implements ListCallback {

    public final StatisticsFilterFragment presenter;

    public ArticleCriteriaUpdater2(StatisticsFilterFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onItemsSelected(ArrayList customerList) {
        StatisticsFilterFragment presenter = this.presenter;
        presenter.customerCriteriaList2 = customerList;
        // The three slots are cleared first because every loop pass appends to the slot's current
        // text, so without this a new selection would be added onto the previous one.
        presenter.articleCriteriaValues[12] = "";
        presenter.periodSearchTexts[12] = "";
        presenter.periodCriteriaSelection[12] = "";
        for (int i = 0; i < presenter.customerCriteriaList2.size(); ++i) {
            StringBuilder sb = new StringBuilder();
            sb.append(presenter.articleCriteriaValues[12]);
            sb.append("ARTICLE.ARTCRITERIA13 = '");
            HashMap map = (HashMap) presenter.customerCriteriaList2.get(i);
            // Each pass seeds a fresh StringBuilder with the slot's text so far and then appends
            // this item's part; the other two slots follow the same pattern.
            presenter.articleCriteriaValues[12] = ColumnHelper.appendValueWithSuffix(ColumnHelper.withEscapedCode(map), "PARCODEPARAM", sb, "'");
            sb = new StringBuilder();
            sb.append(presenter.periodSearchTexts[12]);
            map = (HashMap) presenter.customerCriteriaList2.get(i);
            presenter.periodSearchTexts[12] = ColumnHelper.appendValue(map, "PARCODEPARAM", sb);
            sb = new StringBuilder();
            sb.append(presenter.periodCriteriaSelection[12]);
            map = (HashMap) presenter.customerCriteriaList2.get(i);
            ColumnHelper.appendPrefixed(map, "PARDESIGNATION", sb, "(");
            map = (HashMap) presenter.customerCriteriaList2.get(i);
            presenter.periodCriteriaSelection[12] = ColumnHelper.appendValueWithSuffix(map, "PARCODEPARAM", sb, ")");
            // Separators go only between items. With two selections the condition is clause one, "
            // OR ", then clause two, with nothing after it. An empty list skips the loop and
            // leaves all three slots empty.
            if (i < presenter.customerCriteriaList2.size() - 1) {
                presenter.articleCriteriaValues[12] = SqlBuilder.joinWith(presenter.articleCriteriaValues[12], " OR ", new StringBuilder());
                presenter.periodSearchTexts[12] = SqlBuilder.joinWith(presenter.periodSearchTexts[12], " , ", new StringBuilder());
                presenter.periodCriteriaSelection[12] = SqlBuilder.joinWith(presenter.periodCriteriaSelection[12], "\n", new StringBuilder());
            }
        }
        ((EditText) presenter.rootView.findViewById(presenter.articleIdCodes[12])).setText(presenter.periodSearchTexts[12]);
        presenter.buildWhereClause();
        presenter.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit13, presenter.periodCriteriaSelection[12]);
    }
}

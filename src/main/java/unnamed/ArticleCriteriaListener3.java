/*
 * Handles a multi-selection of article criteria for StatisticsFilterFragment. It rebuilds three
 * strings from the chosen rows: an SQL condition on ARTICLE.ARTCRITERIA1 joined by OR, a
 * comma-joined list of codes, and a newline-joined list of designations with their codes. It then
 * shows the code list in the EditText found through articleIdCodes, rebuilds the fragment's where
 * clause and passes the designation list to applyFilter.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleCriteriaListener3 implements ListCallback {
    public final StatisticsFilterFragment owner;

    public ArticleCriteriaListener3(StatisticsFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemsSelected(ArrayList criteriaList) {

        // Only slot 0 of each array is ever filled here, since slot stays 0.
        StatisticsFilterFragment owner = this.owner;
        // The selection is stored before the loop, and the loop reads every row back from this
        // fragment field rather than from the argument.
        owner.articleCriteriaList19 = criteriaList;
        // The three strings are reset because each row appends to their current value, so without
        // this a new selection would add to the old one. An empty list leaves all three empty, and
        // the text field and the filter are still updated.
        owner.articleCriteriaValues[0] = "";
        owner.periodSearchTexts[0] = "";
        owner.periodCriteriaSelection[0] = "";
        int slot = 0;
        int row = 0;
        while (row < owner.articleCriteriaList19.size()) {
            StringBuilder sb = new StringBuilder();
            sb.append(owner.articleCriteriaValues[slot]);
            sb.append("ARTICLE.ARTCRITERIA1 = '");
            // Only the SQL part uses the row passed through ColumnHelper.withEscapedCode. The two
            // label strings below read the row as given.
            owner.articleCriteriaValues[slot] = ColumnHelper.appendFieldWithSuffix(ColumnHelper.withEscapedCode((HashMap<String, String>) owner.articleCriteriaList19.get(row)), "PARCODEPARAM", sb, "'");
            StringBuilder fv = new StringBuilder();
            fv.append(owner.periodSearchTexts[slot]);
            owner.periodSearchTexts[slot] = ColumnHelper.readField((HashMap<String, String>) owner.articleCriteriaList19.get(row), "PARCODEPARAM", fv);
            fv = new StringBuilder();
            fv.append(owner.periodCriteriaSelection[slot]);
            ColumnHelper.appendFieldWithPrefix((HashMap<String, String>) owner.articleCriteriaList19.get(row), "PARDESIGNATION", fv, "(");
            owner.periodCriteriaSelection[slot] = ColumnHelper.appendFieldWithSuffix((HashMap<String, String>) owner.articleCriteriaList19.get(row), "PARCODEPARAM", fv, ")");
            // A separator follows every row except the last, so three rows give two separators and
            // none is left trailing.
            if (row < owner.articleCriteriaList19.size() - 1) {
                fv = new StringBuilder();
                owner.articleCriteriaValues[slot] = SqlBuilder.appendSeparator(owner.articleCriteriaValues[slot], " OR ", fv);
                fv = new StringBuilder();
                owner.periodSearchTexts[slot] = SqlBuilder.appendSeparator(owner.periodSearchTexts[slot], " , ", fv);
                fv = new StringBuilder();
                owner.periodCriteriaSelection[slot] = SqlBuilder.appendSeparator(owner.periodCriteriaSelection[slot], "\n", fv);
            }

            row++;
        }
        int i = owner.articleIdCodes[slot];
        ((EditText) owner.rootView.findViewById(i)).setText(owner.periodSearchTexts[slot]);
        // Runs only after all three strings and the text field have been updated.
        owner.buildWhereClause();
        owner.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit1, owner.periodCriteriaSelection[slot]);
    }
}

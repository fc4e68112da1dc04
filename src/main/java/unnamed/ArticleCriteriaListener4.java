/*
 * Rebuilds slot 9 of a StatisticsFilterFragment's criteria arrays from a list of selected item
 * maps. It produces three strings: an OR-joined ARTICLE.ARTCRITERIA10 condition, a comma-joined
 * code text shown in an EditText, and a newline-joined label text. It then calls buildWhereClause
 * and passes the label text to applyFilter under MFArtCrit10.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleCriteriaListener4 implements ListCallback {
    public final StatisticsFilterFragment form;

    public ArticleCriteriaListener4(StatisticsFilterFragment form) {
        this.form = form;
    }

    @Override
    public final void onItemsSelected(ArrayList criteriaList) {
        form.criteriaItems = criteriaList;
        // Clearing all three slot-9 strings first keeps a previous selection from carrying over.
        // With an empty list they stay empty, the field is blanked and the filter is still
        // reapplied.
        form.articleCriteriaValues[9] = "";
        form.periodSearchTexts[9] = "";
        form.periodCriteriaSelection[9] = "";
        for (int numItems = 0; numItems < form.criteriaItems.size(); ++numItems) {
            StringBuilder sb = new StringBuilder();
            form.articleCriteriaValues[9] = ColumnHelper.appendFieldWithSuffix(ColumnHelper.withEscapedCode((HashMap) (form.criteriaItems.get(numItems))), "PARCODEPARAM", sb.append(form.articleCriteriaValues[9]).append("ARTICLE.ARTCRITERIA10 = '"), "'");
            sb = new StringBuilder();
            form.periodSearchTexts[9] = ColumnHelper.appendField((HashMap) (form.criteriaItems.get(numItems)), "PARCODEPARAM", sb.append(form.periodSearchTexts[9]));
            sb = new StringBuilder();
            sb.append(form.periodCriteriaSelection[9]);
            ColumnHelper.appendLabel((HashMap) form.criteriaItems.get(numItems), "PARDESIGNATION", sb, "(");
            form.periodCriteriaSelection[9] = ColumnHelper.appendFieldWithSuffix((HashMap) (form.criteriaItems.get(numItems)), "PARCODEPARAM", sb, ")");
            // Separators go only between items, so two items give output like "A OR B" with
            // nothing trailing, and a single item gets no separator.
            if (numItems < form.criteriaItems.size() - 1) {
                form.articleCriteriaValues[9] = SqlBuilder.appendSeparator(form.articleCriteriaValues[9], " OR ", new StringBuilder());
                form.periodSearchTexts[9] = SqlBuilder.appendSeparator(form.periodSearchTexts[9], " , ", new StringBuilder());
                form.periodCriteriaSelection[9] = SqlBuilder.appendSeparator(form.periodCriteriaSelection[9], "\n", new StringBuilder());
            }
        }
        ((EditText) form.rootView.findViewById(form.articleIdCodes[9])).setText(form.periodSearchTexts[9]);
        form.buildWhereClause();
        form.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit10, form.periodCriteriaSelection[9]);
    }
}

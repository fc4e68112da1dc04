/*
 * Rebuilds slot 20 of three of the owner fragment's string arrays from a list of picked items,
 * then refreshes the filter. For each item it appends an equality term on ARTICLE.ARTCRITERIA21 to
 * articleCriteriaValues, the item's PARCODEPARAM code to searchTexts, and a "designation(code)"
 * label to selection. Entries are joined with " OR ", " , " and a newline. The code list is
 * written into the slot's text field, and then buildWhereClause and applyFilter run on the rebuilt
 * arrays.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleCriteriaListener2 implements ListCallback {
    public final StatisticsFilterFragment owner;

    public ArticleCriteriaListener2(StatisticsFilterFragment statisticsFilterFragment) {
        this.owner = statisticsFilterFragment;
    }

    @Override
    public final void onItemsSelected(ArrayList items) {
        // The picked list is stored on the owner first, so the loop and the later fragment calls
        // read the same list.
        StatisticsFilterFragment statisticsFilterFragment = this.owner;
        statisticsFilterFragment.customerCriteriaList10 = items;
        String[] whereValues = statisticsFilterFragment.articleCriteriaValues;
        // Each slot is reset before the loop because every iteration appends to the slot's current
        // text; without the reset the previous selection would stay in front. An empty list leaves
        // all three slots as "" and clears the text field.
        whereValues[20] = "";
        String[] codeValues = statisticsFilterFragment.searchTexts;
        codeValues[20] = "";
        String[] labelValues = statisticsFilterFragment.selection;
        labelValues[20] = "";
        for (int i = 0; i < statisticsFilterFragment.customerCriteriaList10.size(); i++) {
            StringBuilder whereBuilder = new StringBuilder();
            String[] whereParts = statisticsFilterFragment.articleCriteriaValues;
            whereBuilder.append(whereParts[20]);
            whereBuilder.append("ARTICLE.ARTCRITERIA21");
            whereBuilder.append(" = '");
            // Each code goes into "ARTICLE.ARTCRITERIA21 = 'code'" with its single quotes doubled.
            whereParts[20] = ColumnHelper.appendValueWithSuffix(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.customerCriteriaList10.get(i)), "PARCODEPARAM", whereBuilder, "'");
            StringBuilder codeBuilder = new StringBuilder();
            String[] codeParts = statisticsFilterFragment.searchTexts;
            codeBuilder.append(codeParts[20]);
            codeParts[20] = ColumnHelper.appendValueToString((HashMap) statisticsFilterFragment.customerCriteriaList10.get(i), "PARCODEPARAM", codeBuilder);
            StringBuilder labelBuilder = new StringBuilder();
            String[] labelParts = statisticsFilterFragment.selection;
            labelBuilder.append(labelParts[20]);
            ColumnHelper.appendValue((HashMap) statisticsFilterFragment.customerCriteriaList10.get(i), "PARDESIGNATION", labelBuilder, "(");
            labelParts[20] = ColumnHelper.appendValueWithSuffix((HashMap) statisticsFilterFragment.customerCriteriaList10.get(i), "PARCODEPARAM", labelBuilder, ")");
            // Separators go only between entries. With codes A and B, the code slot becomes "A ,
            // B" and the where slot holds two terms joined by one " OR ", with nothing trailing.
            if (i < statisticsFilterFragment.customerCriteriaList10.size() - 1) {
                StringBuilder whereSeparator = new StringBuilder();
                String[] whereJoined = statisticsFilterFragment.articleCriteriaValues;
                whereJoined[20] = SqlBuilder.appendSeparator(whereJoined[20], " OR ", whereSeparator);
                StringBuilder codeSeparator = new StringBuilder();
                String[] codeJoined = statisticsFilterFragment.searchTexts;
                codeJoined[20] = SqlBuilder.appendSeparator(codeJoined[20], " , ", codeSeparator);
                StringBuilder labelSeparator = new StringBuilder();
                String[] labelJoined = statisticsFilterFragment.selection;
                labelJoined[20] = SqlBuilder.appendSeparator(labelJoined[20], "\n", labelSeparator);
            }
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.articleIdCodes[20])).setText(statisticsFilterFragment.searchTexts[20]);
        // Runs only after all three slots are rebuilt, and before applyFilter, which receives the
        // label text.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit21, statisticsFilterFragment.selection[20]);
    }
}

/*
 * Turns a list of selected sub-family entries into three strings stored on the host fragment: an
 * OR-joined SQL condition, a list of codes and a multi-line designation summary. It then shows the
 * code list in the host's field and hands the summary to the host's filter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleSelectionCallback implements ListCallback {
    /**
     * Fragment whose filter strings this callback overwrites on every selection.
     */
    public final StatisticsFilterFragment host;

    public ArticleSelectionCallback(StatisticsFilterFragment host) {
        this.host = host;
    }

    @Override
    public final void onItemsSelected(ArrayList list) {
        StatisticsFilterFragment fragment = host;
        fragment.underFamilyList = list;
        // The loop builds each string by appending to its previous value, so all three must start
        // empty or the last selection's text would be kept. With an empty list they stay "" and
        // the field is cleared.
        fragment.ownerFilter = "";
        fragment.deliveryZipFilter = "";
        fragment.countrySummaryText = "";

        // Builds the SQL condition, the shown code list and the "designation(code)" summary from the selection
        for (int idx = 0; idx < fragment.underFamilyList.size(); ++idx) {
            StringBuilder builder = new StringBuilder().append(fragment.ownerFilter).append("ARTICLE.ARTUNDERFAMILY = '");
            String codeLiteral = ColumnHelper.appendValue((HashMap) fragment.underFamilyList.get(idx), "PARCODEPARAM", new StringBuilder());
            // Doubling single quotes keeps a code that contains a quote inside the SQL literal.
            fragment.ownerFilter = builder.append(codeLiteral.replace("'", "''")).append("'").toString();
            StringBuilder builder1 = new StringBuilder().append(fragment.deliveryZipFilter);
            fragment.deliveryZipFilter = ColumnHelper.appendValue((HashMap) fragment.underFamilyList.get(idx), "PARCODEPARAM", builder1);
            StringBuilder builder2 = new StringBuilder();
            builder2.append(fragment.countrySummaryText);
            ColumnHelper.appendValue((HashMap) fragment.underFamilyList.get(idx), "PARDESIGNATION", builder2, "(");
            fragment.countrySummaryText = ColumnHelper.appendValue((HashMap) fragment.underFamilyList.get(idx), "PARCODEPARAM", builder2, ")");

            // Separators go only between entries. With three entries this runs after the first and
            // second, never after the last.
            if (idx < fragment.underFamilyList.size() - 1) {
                StringBuilder builder4 = new StringBuilder();
                fragment.ownerFilter = SqlBuilder.join(fragment.ownerFilter, " OR ", builder4);
                StringBuilder builder5 = new StringBuilder();
                fragment.deliveryZipFilter = SqlBuilder.join(fragment.deliveryZipFilter, " , ", builder5);
                StringBuilder builder6 = new StringBuilder();
                fragment.countrySummaryText = SqlBuilder.join(fragment.countrySummaryText, "\n", builder6);
            }
        }

        fragment.underFamilyField.setText(fragment.deliveryZipFilter);
        fragment.buildWhereClause();
        fragment.applyFilter(SearchCriteriaFragment.SearchField.MFSousFamilleArticle, fragment.countrySummaryText);
    }
}

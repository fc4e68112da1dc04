/*
 * Rebuilds three filter strings on a StatisticsFilterFragment from a list of selected upper-family
 * rows, then hands them back to that screen. For each row, the loop extends the SQL condition
 * (familyFilter), the comma-joined code list (articleNumberFilter) and the multi-line summary
 * (deliverySummaryText), with separators between rows. When the loop ends, the code list is shown
 * in upperFamilyField. Then buildWhereClause and applyFilter are called, in that order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class FamilyListCallback implements ListCallback {

    public final StatisticsFilterFragment screen;

    public FamilyListCallback(StatisticsFilterFragment fragment) {
        super();
        this.screen = fragment;
    }

    @Override
    public final void onItemsSelected(ArrayList data) {

        StatisticsFilterFragment statisticsFilterFragment = this.screen;
        // The new selection replaces the old list, and all three strings are cleared so they hold
        // only this selection. An empty list leaves them empty but still calls the steps below.
        statisticsFilterFragment.upperFamilyList = data;
        statisticsFilterFragment.familyFilter = "";
        statisticsFilterFragment.articleNumberFilter = "";
        statisticsFilterFragment.deliverySummaryText = "";

        for(int i = 0; i < statisticsFilterFragment.upperFamilyList.size(); ++i) {

            // SQL WHERE clause field
            StringBuilder whereClause = new StringBuilder().append(statisticsFilterFragment.familyFilter).append("ARTFAMILY.PARUPPERFAMILYCODE = '");
            // Each row's code goes through ColumnHelper.withEscapedCode before it is placed
            // between the quotes of the condition.
            statisticsFilterFragment.familyFilter = ColumnHelper.appendEntry(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.upperFamilyList.get(i)), "PARCODEPARAM", whereClause, "'");

            // Upper family field
            StringBuilder upperFamilyCode = new StringBuilder().append(statisticsFilterFragment.articleNumberFilter);
            statisticsFilterFragment.articleNumberFilter = ColumnHelper.appendField((HashMap) statisticsFilterFragment.upperFamilyList.get(i), "PARCODEPARAM", upperFamilyCode);

            StringBuilder deliverySummary = new StringBuilder();
            deliverySummary.append(statisticsFilterFragment.deliverySummaryText);
            ColumnHelper.appendEntry((HashMap) statisticsFilterFragment.upperFamilyList.get(i), "PARDESIGNATION", deliverySummary, "(");
            statisticsFilterFragment.deliverySummaryText = ColumnHelper.appendEntry((HashMap) statisticsFilterFragment.upperFamilyList.get(i), "PARCODEPARAM", deliverySummary, ")");

            // Separators go between entries only, never after the last. For two rows, i=0 gives 0
            // < 1 and appends " OR ", " , " and a newline, while i=1 gives 1 < 1, which is false,
            // so nothing is appended.
            if(i < statisticsFilterFragment.upperFamilyList.size() - 1) {
                // Separators between entries
                statisticsFilterFragment.familyFilter = SqlBuilder.appendAndBuild(statisticsFilterFragment.familyFilter, " OR ", new StringBuilder());
                statisticsFilterFragment.articleNumberFilter = SqlBuilder.appendAndBuild(statisticsFilterFragment.articleNumberFilter, " , ", new StringBuilder());
                statisticsFilterFragment.deliverySummaryText = SqlBuilder.appendAndBuild(statisticsFilterFragment.deliverySummaryText, "\n", new StringBuilder());
            }
        }

        // Runs only after every row is processed, so the field shows the complete joined list.
        statisticsFilterFragment.upperFamilyField.setText(statisticsFilterFragment.articleNumberFilter);
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFSurFamilleArticle, statisticsFilterFragment.deliverySummaryText);
    }
}

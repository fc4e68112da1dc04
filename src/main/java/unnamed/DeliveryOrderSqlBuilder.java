/*
 * Receives the delivery zones picked from a list and rebuilds three strings on the statistics
 * filter fragment. repFilter becomes an SQL condition that ORs equality tests on
 * MSTAT_DELIVERYORDER.DEOZONE. articleFamilyFilter2 becomes the zone codes joined by " , ", which
 * are shown in the zone text field. familySummaryText becomes the designations with their codes in
 * parentheses, one per line. The fragment then rebuilds its WHERE clause and applies the summary
 * under the delivery zone search field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class DeliveryOrderSqlBuilder implements ListCallback {

    public final StatisticsFilterFragment fragment;

    public DeliveryOrderSqlBuilder(StatisticsFilterFragment statisticsFilterFragment) {
        this.fragment = statisticsFilterFragment;
    }

    @Override
    public void onItemsSelected(ArrayList zoneList) {
        StatisticsFilterFragment target = this.fragment;
        // All three strings are cleared first, so a new selection replaces the previous one rather
        // than extending it; an empty list leaves them empty.
        target.exportZoneList = zoneList;
        target.repFilter = "";
        target.articleFamilyFilter2 = "";
        target.familySummaryText = "";
        for (int i = 0; i < target.exportZoneList.size(); i++) {
            StatisticsFilterFragment conditionTarget = this.fragment;
            StringBuilder conditionBuilder = new StringBuilder();
            conditionBuilder.append(conditionTarget.repFilter);
            conditionBuilder.append("MSTAT_DELIVERYORDER.DEOZONE = '");
            // The SQL condition takes the code from the map returned by withEscapedCode and wraps
            // it in quotes, while the code list and summary read the raw map.
            conditionTarget.repFilter = ColumnHelper.appendEntry(ColumnHelper.withEscapedCode((HashMap) conditionTarget.exportZoneList.get(i)), "PARCODEPARAM", conditionBuilder, "'");
            StatisticsFilterFragment codeTarget = this.fragment;
            StringBuilder codeBuilder = new StringBuilder();
            codeBuilder.append(codeTarget.articleFamilyFilter2);
            codeTarget.articleFamilyFilter2 = ColumnHelper.appendEntryValue((HashMap) codeTarget.exportZoneList.get(i), "PARCODEPARAM", codeBuilder);
            StatisticsFilterFragment labelTarget = this.fragment;
            StringBuilder labelBuilder = new StringBuilder();
            labelBuilder.append(labelTarget.familySummaryText);
            ColumnHelper.appendEntryPrefix((HashMap) labelTarget.exportZoneList.get(i), "PARDESIGNATION", labelBuilder, "(");
            labelTarget.familySummaryText = ColumnHelper.appendEntry((HashMap) labelTarget.exportZoneList.get(i), "PARCODEPARAM", labelBuilder, ")");
            // Separators go only between entries: two zones give two equality tests joined by one
            // OR, two codes joined by one comma and two summary lines.
            if (i < labelTarget.exportZoneList.size() - 1) {
                StatisticsFilterFragment orTarget = this.fragment;
                StringBuilder orBuilder = new StringBuilder();
                orTarget.repFilter = SqlBuilder.join(orTarget.repFilter, " OR ", orBuilder);
                StatisticsFilterFragment commaTarget = this.fragment;
                StringBuilder commaBuilder = new StringBuilder();
                commaTarget.articleFamilyFilter2 = SqlBuilder.join(commaTarget.articleFamilyFilter2, " , ", commaBuilder);
                StatisticsFilterFragment newlineTarget = this.fragment;
                StringBuilder newlineBuilder = new StringBuilder();
                newlineTarget.familySummaryText = SqlBuilder.join(newlineTarget.familySummaryText, "\n", newlineBuilder);
            }
        }
        StatisticsFilterFragment textTarget = this.fragment;
        textTarget.zoneText.setText(textTarget.articleFamilyFilter2);
        // The WHERE clause is rebuilt only after the loop has finished all three strings.
        this.fragment.buildWhereClause();
        StatisticsFilterFragment filterTarget = this.fragment;
        filterTarget.applyFilter(SearchCriteriaFragment.SearchField.MFZoneLivraisonSale, filterTarget.familySummaryText);
    }
}

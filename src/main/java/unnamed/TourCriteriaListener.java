/*
 * Handles a new tour selection in the statistics filter. From each selected map's TOUCODE and
 * TOUDESIGNATION it rebuilds three fragment strings. The first is a condition testing
 * MSTAT_ORDERS.ORDTOUR against each code, joined with OR. The second is a comma-separated code
 * list shown in tourField. The third is a newline-separated summary. The fragment then rebuilds
 * its where clause and applies the summary under MFTourneeSale.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class TourCriteriaListener implements ListCallback {
    public final StatisticsFilterFragment fragment;

    public TourCriteriaListener(StatisticsFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemsSelected(ArrayList arrayList) {
        StatisticsFilterFragment fragment = this.fragment;
        fragment.tourList = arrayList;
        // The three strings are cleared so that the new selection replaces the old one. An empty
        // list leaves them empty and blanks tourField.
        fragment.exportZoneFilter = "";
        fragment.articleFamilyFilter3 = "";
        fragment.exportSummaryText = "";
        for (int n = 0; n < fragment.tourList.size(); n++) {
            StringBuilder whereBuilder = new StringBuilder().append(fragment.exportZoneFilter).append("MSTAT_ORDERS.ORDTOUR = '");
            fragment.exportZoneFilter = ColumnHelper.buildWithSuffix((HashMap) fragment.tourList.get(n), "TOUCODE", whereBuilder, "'");
            StringBuilder codesBuilder = new StringBuilder().append(fragment.articleFamilyFilter3);
            fragment.articleFamilyFilter3 = ColumnHelper.buildValue((HashMap) fragment.tourList.get(n), "TOUCODE", codesBuilder);
            StringBuilder summaryBuilder = new StringBuilder();
            summaryBuilder.append(fragment.exportSummaryText);
            ColumnHelper.appendWithSuffix((HashMap) fragment.tourList.get(n), "TOUDESIGNATION", summaryBuilder, "(");
            fragment.exportSummaryText = ColumnHelper.buildWithSuffix((HashMap) fragment.tourList.get(n), "TOUCODE", summaryBuilder, ")");
            // No separator follows the last item. One tour yields a single test, and two tours
            // yield one OR.
            if (n < fragment.tourList.size() - 1) {
                StringBuilder orBuilder = new StringBuilder();
                fragment.exportZoneFilter = SqlBuilder.join(fragment.exportZoneFilter, " OR ", orBuilder);
                StringBuilder separatorBuilder = new StringBuilder();
                fragment.articleFamilyFilter3 = SqlBuilder.join(fragment.articleFamilyFilter3, " , ", separatorBuilder);
                StringBuilder lineBuilder = new StringBuilder();
                fragment.exportSummaryText = SqlBuilder.join(fragment.exportSummaryText, "\n", lineBuilder);
            }
        }
        fragment.tourField.setText(fragment.articleFamilyFilter3);
        // The where clause is rebuilt before the filter is applied with the summary text.
        fragment.buildWhereClause();
        fragment.applyFilter(SearchCriteriaFragment.SearchField.MFTourneeSale, fragment.exportSummaryText);
    }
}

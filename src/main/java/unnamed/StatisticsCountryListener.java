package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Delivery country of the sales (the "origin country" field of the statistics filter): the SQL
 * part on the delivered order's country, the codes shown in the field and the summary label.
 */
public final class StatisticsCountryListener implements ListCallback {
    public final StatisticsFilterFragment screen;

    public StatisticsCountryListener(StatisticsFilterFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemsSelected(ArrayList selectedItems) {
        StatisticsFilterFragment s = this.screen;
        s.originCountryList.clear();
        s.originCountryList.addAll(selectedItems);
        s.originCountryFilter = "";
        s.originCountrySelection = "";
        s.originCountryText = "";
        for (int n = 0; n < selectedItems.size(); n++) {
            HashMap item = (HashMap) selectedItems.get(n);
            String code = String.valueOf(item.get("PARCODEPARAM"));
            s.originCountryFilter += "MSTAT_DELIVERYORDER.DEOCOUNTRY = '" + code.replace("'", "''") + "'";
            s.originCountrySelection += code;
            s.originCountryText += item.get("PARDESIGNATION") + "(" + code + ")";
            if (n < selectedItems.size() - 1) {
                s.originCountryFilter += " OR ";
                s.originCountrySelection += " , ";
                s.originCountryText += "\n";
            }
        }
        s.originCountryField.setText(s.originCountrySelection);
        s.buildWhereClause();
        s.applyFilter(SearchCriteriaFragment.SearchField.MFPaysLivraisonSale, s.originCountryText);
    }
}

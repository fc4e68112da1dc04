/*
 * Receives the parameter rows picked for article criterion 18 and turns them into three parallel
 * strings on the host fragment: an SQL OR condition, a comma-separated code list shown in the
 * input field, and a multi-line description. It then rebuilds the host's where clause and applies
 * the filter with that description.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleCriteriaBuilder implements ListCallback {
    public final StatisticsFilterFragment host;

    public ArticleCriteriaBuilder(StatisticsFilterFragment host) {
        this.host = host;
    }

    @Override
    public final void onItemsSelected(ArrayList selection) {
        host.customerCriteriaList7 = selection;
        // Slot 17 holds criterion 18, and the three strings are reset first so a new selection
        // replaces the old one instead of being appended to it; an empty selection leaves all
        // three empty.
        host.articleCriteriaValues[17] = "";
        host.periodSearchTexts[17] = "";
        host.periodCriteriaSelection[17] = "";

        for (int i = 0; i < host.customerCriteriaList7.size(); i++) {
            // Single quotes in a code are doubled so it stays one SQL literal; picking codes A and
            // B gives "ARTICLE.ARTCRITERIA18 = 'A' OR ARTICLE.ARTCRITERIA18 = 'B'".
            host.articleCriteriaValues[17] += "ARTICLE." + "ARTCRITERIA" + 18 + " = '" + String.valueOf(((HashMap) host.customerCriteriaList7.get(i)).get("PARCODEPARAM")).replace("'", "''") + "'";
            host.periodSearchTexts[17] += ((HashMap) host.customerCriteriaList7.get(i)).get("PARCODEPARAM");
            host.periodCriteriaSelection[17] += ((HashMap) host.customerCriteriaList7.get(i)).get("PARDESIGNATION") + "(" + ((HashMap) host.customerCriteriaList7.get(i)).get("PARCODEPARAM") + ")";
            if (i < host.customerCriteriaList7.size() - 1) {
                host.articleCriteriaValues[17] += " OR ";
                host.periodSearchTexts[17] += " , ";
                host.periodCriteriaSelection[17] += "\n";
            }
        }
        ((EditText)host.rootView.findViewById(host.articleIdCodes[17])).setText(host.periodSearchTexts[17]);
        host.buildWhereClause();
        host.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit18,
                host.periodCriteriaSelection[17]);
    }
}

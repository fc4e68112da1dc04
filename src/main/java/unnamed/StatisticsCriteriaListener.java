package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rebuilds the three texts of one customer or article criterion of the statistics filter from the
 * parameters chosen in its picker: the SQL part (one equality per code, joined with OR), the codes
 * shown in the field (joined with " , ") and the label handed to the filter summary
 * ("designation(code)", one per line). The slots whose own listener is lost go through this one.
 */
public final class StatisticsCriteriaListener implements ListCallback {
    public final StatisticsFilterFragment screen;
    public final ArrayList criteriaList;
    public final boolean article;
    public final int slot;
    public final SearchCriteriaFragment.SearchField field;

    public StatisticsCriteriaListener(StatisticsFilterFragment screen, ArrayList criteriaList, boolean article, int slot,
            SearchCriteriaFragment.SearchField field) {
        this.screen = screen;
        this.criteriaList = criteriaList;
        this.article = article;
        this.slot = slot;
        this.field = field;
    }

    @Override
    public final void onItemsSelected(ArrayList selectedItems) {
        StatisticsFilterFragment s = this.screen;
        // The fragment's list is refilled in place, so the picker opens on this choice next time.
        this.criteriaList.clear();
        this.criteriaList.addAll(selectedItems);
        String[] sqlParts = this.article ? s.articleCriteriaValues : s.customerCriteriaValues;
        String[] codes = this.article ? s.periodSearchTexts : s.periodSearchValues;
        String[] labels = this.article ? s.periodCriteriaSelection : s.periodCriteriaValues;
        String column = (this.article ? "ARTICLE.ARTCRITERIA" : "CUSTOMER_JOIN_ORDERS.CUSCRITERIA") + (this.slot + 1);
        int i = this.slot;
        sqlParts[i] = "";
        codes[i] = "";
        labels[i] = "";
        for (int n = 0; n < this.criteriaList.size(); n++) {
            HashMap item = (HashMap) this.criteriaList.get(n);
            String code = String.valueOf(item.get("PARCODEPARAM"));
            sqlParts[i] = sqlParts[i] + column + " = '" + code.replace("'", "''") + "'";
            codes[i] = codes[i] + code;
            labels[i] = labels[i] + item.get("PARDESIGNATION") + "(" + code + ")";
            // Separators go only between items, never after the last one.
            if (n < this.criteriaList.size() - 1) {
                sqlParts[i] = sqlParts[i] + " OR ";
                codes[i] = codes[i] + " , ";
                labels[i] = labels[i] + "\n";
            }
        }
        int viewId = this.article ? s.articleIdCodes[i] : s.criteriaViewIds1[i];
        ((EditText) s.rootView.findViewById(viewId)).setText(codes[i]);
        s.buildWhereClause();
        s.applyFilter(this.field, labels[i]);
    }
}

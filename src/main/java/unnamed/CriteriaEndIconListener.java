package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.view.View;

import java.util.HashMap;

/**
 * End icon of an order criterion of the order header dialog: searches the criterion's parameter
 * table for the text typed and writes the chosen PARCODEPARAM into the order's field, as the
 * new-customer form's criteria lookups do (TextIconListener, ParamBinder).
 */
public final class CriteriaEndIconListener implements View.OnClickListener {
    public final OrderHeaderDialog dialog;
    public final String text;
    public final String table;
    public final String fieldName;

    public CriteriaEndIconListener(OrderHeaderDialog dialog, String text, String table, String fieldName) {
        this.dialog = dialog;
        this.text = text;
        this.table = table;
        this.fieldName = fieldName;
    }

    @Override
    public final void onClick(View view) {
        HashMap<String, SearchType> columns = new HashMap<>();
        columns.put("PARCODEPARAM", SearchType.EQUAL);
        columns.put("PARDESIGNATION", SearchType.CONTAIN);
        SearchResultDialog search = SearchResultDialog.newInstanceWithDefaults(this.dialog.context, this.table, columns, this.text);
        search.listHelper = chosen -> {
            ClientDataSet order = this.dialog.order.order;
            order.edit();
            order.getField(this.fieldName).setValue((String) chosen.get("PARCODEPARAM"));
        };
        search.show(this.dialog.context);
    }
}

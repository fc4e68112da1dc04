package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.view.View;

import java.util.HashMap;

/**
 * End icon of the order header dialog's selling price field (kind 2, its one creator): searches the
 * cost idents (COSTIDENT) for the number typed and writes the chosen COSNOCOSTIDENT into the order's
 * ORDNOCOSTNUMBER, as the new customer's cost ident lookup (CriteriaListener kind 2) does; the
 * validate button compares it with the number the dialog opened with.
 */
public final class EndIconClickListener implements View.OnClickListener {
    public final OrderHeaderDialog dialog;
    public final String text;
    public final int kind;

    public EndIconClickListener(OrderHeaderDialog dialog, String text, int kind) {
        this.dialog = dialog;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        HashMap<String, SearchType> columns = new HashMap<>();
        columns.put("COSNOCOSTIDENT", SearchType.EQUAL);
        columns.put("COSDESIGNATION", SearchType.CONTAIN);
        String title = this.dialog.context.getString(2132019649) + ": " + this.text;
        SearchResultDialog search = SearchResultDialog.newInstance(this.dialog.context, "COSTIDENT", columns, 2131624326, title, null, false);
        search.listHelper = chosen -> {
            ClientDataSet order = this.dialog.order.order;
            order.edit();
            order.getField("ORDNOCOSTNUMBER").setValue((String) chosen.get("COSNOCOSTIDENT"));
        };
        search.show(this.dialog.context);
    }
}

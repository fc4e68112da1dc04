/*
 * A plain Dialog whose whole content is one padded TextView built in the constructor. onStart
 * rebuilds the text from the editor's order data set and customer table, so the text reflects the
 * data as it stands at each showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import fr.fendato.android.nd2.R;

/**
 * The till's "operation information": the ticket's number, date, customer, representative,
 * total, balance and comment, read from the ticket each time the dialog shows.
 */
public final class OperationInfoDialog extends Dialog {
    public final OrderEditor editor;
    public final TextView infoView;

    public OperationInfoDialog(Context context, OrderEditor editor) {
        super(context);
        this.editor = editor;
        setTitle(R.string.storeorder_menu_operation_info_title);
        this.infoView = new TextView(context);
        // setPadding takes raw pixels, so the margin does not scale with screen density.
        this.infoView.setPadding(32, 32, 32, 32);
        setContentView(this.infoView);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // The customer name comes from the editor's customer table rather than the order set, so
        // it is that table's current row.
        ClientDataSet order = this.editor.order;
        Context context = getContext();
        // Each label resource is followed directly by its value with no separator added. The order
        // number is read as an int, so it shows without decimals, while total and balance go
        // through NumberFormatter with two decimals.
        String text = context.getString(R.string.tilla_ope_number) + order.getField("ORDNOORDER").asInt()
                + "\n" + context.getString(R.string.tilla_ope_date) + order.getField("ORDENTRYDATE").asString()
                + "\n" + context.getString(R.string.tilla_ope_customer) + this.editor.customerTable.getField("CUSNAME").asString()
                + "\n" + context.getString(R.string.tilla_ope_rep) + order.getField("ORDREPCODE").asString()
                + "\n" + context.getString(R.string.tilla_ope_total) + NumberFormatter.format(order.getField("ORDTTCTOTAL").asDouble(), 2)
                + "\n" + context.getString(R.string.tilla_ope_balance) + NumberFormatter.format(order.getField("ORDBALANCE").asDouble(), 2)
                + "\n" + context.getString(R.string.tilla_ope_comment) + order.getField("ORDCOMMENT").asString();
        this.infoView.setText(text);
    }
}

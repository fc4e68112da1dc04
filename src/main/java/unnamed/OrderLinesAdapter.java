package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import fr.fendato.android.nd2.R;

/**
 * The order lines of the order dialog (OrderDeliveryDialog), as the order entry's cart adapter
 * showed them: in CONSULT mode the delete button is hidden and nothing is editable; the HT or TTC
 * price columns show by the order's category (DET shows TTC). The delete button asks first
 * (ListItemClickAction kind 2, then DialogListener kind 7 deletes the line); the comment button
 * opens the line's comment text (OrderTotalsDialog, as the till's comment line); the label count
 * opens the label picker (ClickAction3 kind 1). Once the last line is deleted, the add icon stands
 * alone again and the order actions are hidden.
 */
public final class OrderLinesAdapter extends BaseListAdapter {
    public final Context hostContext;
    public final OrderDialogMode mode;
    public final View addButton;
    public final Button validateButton;
    public final Button addLineButton;
    public final Button cancelButton;
    public final Button removeLineButton;
    public final boolean amountByTaxRate;
    public final OrderArticleSearch orderHandler;

    public OrderLinesAdapter(Context context, ClientDataSet orderLines, String[] tags, OrderDialogMode mode, View addButton,
            Button validateButton, Button addLineButton, Button cancelButton, Button removeLineButton, boolean amountByTaxRate,
            OrderArticleSearch orderHandler) {
        super(context, R.layout.rowlv_order_lines, 0, orderLines, tags);
        this.hostContext = context;
        this.mode = mode;
        this.addButton = addButton;
        this.validateButton = validateButton;
        this.addLineButton = addLineButton;
        this.cancelButton = cancelButton;
        this.removeLineButton = removeLineButton;
        this.amountByTaxRate = amountByTaxRate;
        this.orderHandler = orderHandler;
    }

    @Override
    public final boolean hasCustomListener(View view, View row, String tag) {
        return "BtnDelete".equals(tag) || "Tag_BtnShowComment".equals(tag) || "ODLNBLABEL".equals(tag);
    }

    @Override
    public final void bindView(View view, View row, String tag) {
        switch (tag) {
            case "BtnDelete":
                view.setOnClickListener(new ListItemClickAction(this, row, 2));
                break;
            case "Tag_BtnShowComment":
                view.setOnClickListener(v -> {
                    moveToRow(row);
                    new OrderTotalsDialog(this.hostContext, this.dataSet).show();
                });
                break;
            case "ODLNBLABEL":
                view.setOnClickListener(new ClickAction3(this, row, 1));
                break;
        }
    }

    @Override
    public final void bindView(View view, View row, String tag, CursorRecord record, int position) {
        boolean consult = this.mode == OrderDialogMode.CONSULT;
        boolean detail = this.orderHandler.isDetailCategory();
        switch (tag) {
            case "BtnDelete":
                view.setVisibility(consult ? View.INVISIBLE : View.VISIBLE);
                break;
            case "ODLHTCURUPRICE":
            case "ODLHTCURPRICE":
                view.setEnabled(!consult);
                view.setVisibility(detail ? View.GONE : View.VISIBLE);
                break;
            case "ODLTTCCURUPRICE":
            case "ODLTTCCURPRICE":
                view.setEnabled(!consult);
                view.setVisibility(detail ? View.VISIBLE : View.GONE);
                break;
            case "ODLQUANTITYORDER":
            case "ODLDISCOUNT":
            case "ODLARTDESIGN":
            case "ODLNBLABEL":
                view.setEnabled(!consult);
                break;
        }
    }
}

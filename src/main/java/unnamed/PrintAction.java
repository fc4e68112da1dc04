package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad actions of the till: kind 0 (ORDER_FOOTER) opens the ticket's footer (discount,
 * escompte) and refreshes the totals when it closes, any other kind (PRINT_INVOICE) prints the
 * ticket's document in A4.
 */
public final class PrintAction implements ContextListener2 {
    public final Act_StoreOrder order;
    public final int kind;

    public PrintAction(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        OrderEditor editor = order.orderController;
        if (this.kind == 0) {
            if (!AccessManager.getInstance(order.activity).requireAccess(CustomerRight.Store_Act_OrderFooter)) {
                return;
            }
            OrderFooterDialog dialog = new OrderFooterDialog(order, editor, editor.isInvoiced());
            dialog.setOnDismissListener(new PaymentDismissListener(order, 1));
            dialog.show();
            return;
        }
        if (!AccessManager.getInstance(order.activity).requireAccess(CustomerRight.Store_Act_PrintInvoice)) {
            return;
        }
        new PrintDocumentTask(order, editor.customerNo, editor.order.getField("ORDNOORDER").asInt(),
                order.getString(fr.fendato.android.nd2.R.string.order_ticket), PrintMode.PRINT_A4, null, 0,
                DeliveryState.INCOMPLITE).execute();
    }
}

package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * "Yes" to cancelling the (invoiced) ticket shown: a new ticket, made as the till makes one, takes
 * the cancelled ticket's header and lines with opposite amounts (cancelOrder); the till then shows
 * that cancellation ticket. A failure is shown as an error.
 */
public final class CancelTicketListener implements DialogInterface.OnClickListener {
    public final Act_StoreOrder order;
    public final int kind;

    public CancelTicketListener(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Act_StoreOrder order = this.order;
        OrderEditor editor = order.orderController;
        int cancelledNo = editor.order.getField("ORDNOORDER").asInt();
        int customerNo = editor.customerNo;
        OrderEditor cancellation = new OrderEditor(order, order.appConfig.moduleAccess.storeParams.defaultCustomer, 0);
        try {
            cancellation.cancelOrder(cancelledNo);
            order.selectCustomer(cancellation.order.getField("ORDNOORDER").asInt(), customerNo);
        } catch (Exception e) {
            DialogUtils.showError(order, e.getMessage());
        } finally {
            DatabaseHelper.closeAll(cancellation);
        }
    }
}

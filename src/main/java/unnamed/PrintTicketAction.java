/*
 * Handles till grid-pad buttons on the order screen. Kind 0 prints the current ticket by its order
 * number, and any other kind adds a sub-total line to the order. Each path checks the user's right
 * first and stops silently when it is refused.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad actions of the till: kind 0 (PRINT_TICKET) prints the ticket, any other kind
 * (SUB_TOTAL) adds a sub-total line (article 9996).
 */
public final class PrintTicketAction implements ContextListener2 {
    public final Act_StoreOrder order;
    public final int kind;

    public PrintTicketAction(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        OrderEditor editor = order.orderController;
        if (this.kind == 0) {
            if (AccessManager.getInstance(order.activity).requireAccess(CustomerRight.Store_Act_PrintTicket)) {
                new TicketPrintDataOrderTask(order, ProgressMode.PROGRESS_ON, editor.order.getField("ORDNOORDER").asInt(), null, false).execute();
            }
            return;
        }
        if (!AccessManager.getInstance(order.activity).requireAccess(CustomerRight.Store_Act_SubTotal)) {
            return;
        }
        Double noPrice = 0.0;
        String label = order.getString(fr.fendato.android.nd2.R.string.Des_Article_SousTotal);
        // The line is recalculated only when setLineAndApply reports success, with every numeric
        // argument zero, since the sub-total line gets no price.
        if (editor.setLineAndApply(9996, label, 0, 0, noPrice)) {
            editor.recalculateLine(0.0d, noPrice, 0.0d, label, "");
        }
        // The cart and order lines are refreshed even when the sub-total line was not applied.
        order.cartAdapter.notifyDataSetChanged();
        order.refreshOrderLines();
    }
}

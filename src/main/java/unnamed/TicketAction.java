package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad actions of the till: kind 0 (TICKET) validates the ticket, any other kind
 * (PRINT_OPERATION) prints the operation again (a reprint).
 */
public final class TicketAction implements ContextListener2 {
    public final Act_StoreOrder order;
    public final int kind;

    public TicketAction(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        if (this.kind == 0) {
            order.validateOrder();
            return;
        }
        if (AccessManager.getInstance(order.activity).requireAccess(CustomerRight.Store_Act_PrintOpe)) {
            new TicketPrintDataOrderTask(order, ProgressMode.PROGRESS_ON,
                    order.orderController.order.getField("ORDNOORDER").asInt(), null, true).execute();
        }
    }
}

package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad action CONTROL_STRIP of the till: prints the control strip of the open till session
 * (all its tickets, in one batch), as the store validation screen's menu item does.
 */
public final class ControlStripAction implements ContextListener2 {
    public final Act_StoreOrder order;

    public ControlStripAction(Act_StoreOrder order) {
        this.order = order;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        if (!AccessManager.getInstance(order.activity).requireAccess(CustomerRight.Store_Act_ControlStrip)) {
            return;
        }
        TicketPrintDataOrderTask task = new TicketPrintDataOrderTask(order, ProgressMode.PROGRESS_ON, -1, order.orderController.stateId, true);
        task.isBatch = true;
        task.execute();
    }
}

package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

import java.util.ArrayList;

/**
 * Grid pad actions of the till: kind 0 (OFFRE) turns the ticket into an offer, kind 1
 * (PRINT_TICKET_X) prints the ticket X of the open till session, any other kind (REGLEMENT)
 * starts the payment of the ticket.
 */
public final class PaymentAction implements ContextListener2 {
    public final Act_StoreOrder order;
    public final int kind;

    public PaymentAction(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        switch (this.kind) {
            case 0:
                order.newOffer();
                return;
            case 1:
                ArrayList stateIds = new ArrayList<>(1);
                stateIds.add(Integer.valueOf(order.orderController.stateId));
                new ClosureReportTask(order, stateIds, ReportType.TICKET_X).execute();
                return;
            default:
                order.startPayment(button);
        }
    }
}

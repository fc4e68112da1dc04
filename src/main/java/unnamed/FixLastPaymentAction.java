package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad action FIX_LAST_REGLEMENT: opens the list of the ticket's payments, where the checked
 * ones are taken off.
 */
public final class FixLastPaymentAction implements ContextListener2 {
    public final Act_StoreOrder order;

    public FixLastPaymentAction(Act_StoreOrder order) {
        this.order = order;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        new PaymentSelectDialog(this.order, this.order.orderController).show();
    }
}

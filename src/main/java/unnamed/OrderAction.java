package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad action ORDER of the till: the ticket becomes a customer order (type CDE).
 */
public final class OrderAction implements ContextListener2 {
    public final Act_StoreOrder order;

    public OrderAction(Act_StoreOrder order) {
        this.order = order;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        if (AccessManager.getInstance(this.order.activity).requireAccess(CustomerRight.Store_Act_Order)) {
            this.order.newEstimate();
        }
    }
}

package unnamed;

import android.content.Context;
import android.content.Intent;

import fr.fendato.android.nd2.Act_Container;
import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad actions of the till: kind 0 (ORDER_HEADER) opens the ticket's header, as the order
 * screen's header item does; any other kind (REPRISE_COMMANDE) lists the till's customer orders
 * to take one up (the pick comes back as request 1001, as for a pending ticket).
 */
public final class OrderHeaderAction implements ContextListener2 {
    public final Act_StoreOrder order;
    public final int kind;

    public OrderHeaderAction(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        if (this.kind == 0) {
            if (AccessManager.getInstance(order.activity).requireOrderHeaderAccess(false)) {
                OrderHeaderDialog dialog = new OrderHeaderDialog(order, order.orderController, false);
                dialog.applyFieldVisibility(false);
                dialog.setOnDismissListener(new PaymentDismissListener(order, 1));
                dialog.show();
            }
            return;
        }
        if (!AccessManager.getInstance(order.activity).requireAccess(CustomerRight.Store_Act_RepriseCommande)) {
            return;
        }
        Intent intent = new Intent(order, OrderFilterFragment.class);
        intent.putExtra(order.getString(2132017486), OrderFilterFragment.FilterMode.FromStore);
        intent.putExtra(order.getString(2132017485), " ORDND2TYPE='" + order.getString(2132017851) + "' AND ORDTYPE='"
                + order.getString(2132017888) + "'");
        Act_Container.startForResult(order, intent, 1001);
    }
}

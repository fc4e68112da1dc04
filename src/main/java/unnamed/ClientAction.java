package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad actions of the till: kind 0 (SEARCH_ARTICLE) opens the article search on the button's
 * filter, kind 1 (DELIVERY_ADDRESS) opens the ticket's delivery address, any other kind (CLIENT)
 * opens the customer list to pick the ticket's customer.
 */
public final class ClientAction implements ContextListener2 {
    public final Act_StoreOrder order;
    public final int kind;

    public ClientAction(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        switch (this.kind) {
            case 0:
                order.showSearchDialog(context, button.filter, null);
                return;
            case 1:
                new AddressDialog(order, order.orderController, null).show();
                return;
            default:
                order.openCustomer();
        }
    }
}

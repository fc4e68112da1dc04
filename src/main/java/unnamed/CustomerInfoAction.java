package unnamed;

import android.content.Context;
import android.content.Intent;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad actions of the till: kind 0 (INFORMATION_CUSTOMER) opens the ticket's customer (a
 * message when the ticket has none), as the order screen's customer item does; any other kind
 * (DELIVERY_ORDER) makes the ticket a delivery order and sends it.
 */
public final class CustomerInfoAction implements ContextListener2 {
    public final Act_StoreOrder order;
    public final int kind;

    public CustomerInfoAction(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        if (this.kind != 0) {
            if (AccessManager.getInstance(order.activity).requireAccess(CustomerRight.Store_Act_BonLivraison)) {
                Act_StoreOrder.showOrderDialog(order, context);
            }
            return;
        }
        ClientDataSet customer = order.orderController.customerTable;
        int customerNo = customer.getField("CUSNOCUSTOMER").asInt();
        if (customerNo == 0) {
            SqlBuilder.showMessage(order, 2132017830, 0);
            return;
        }
        StringBuilder sb = new StringBuilder();
        ColumnRegistry.appendField(customer, "CUSNAME", sb, " ");
        ColumnRegistry.appendField(customer, "CUSFIRSTNAME", sb, " ");
        String name = ColumnRegistry.appendField(customer, "CUSSOCIALREASON", sb);
        Intent intent = new Intent(order, Act_Customer.class);
        intent.putExtra(order.getString(2132017477), customerNo).putExtra(order.getString(2132017473), name);
        order.startActivity(intent);
        StringUtils2.applyEnterTransition(order);
    }
}

package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The till's customer information button: when the ticket's customer changes the button shows the
 * customer's name and code, or its own text while the ticket has no customer.
 */
public final class CustomerInfoDataListener implements DataChangedListener {
    public final Act_StoreOrder order;

    public CustomerInfoDataListener(Act_StoreOrder order) {
        this.order = order;
    }

    @Override
    public final void onDataChanged(ConfigController target) {
        ClientDataSet customer = this.order.orderController.customerTable;
        if (customer.getField("CUSNOCUSTOMER").asInt() == 0) {
            target.label.setText(target.config.text);
            return;
        }
        target.label.setText(customer.getField("CUSNAME").asString() + "\n" + customer.getField("CUSCUSTOMERCODE").asString());
    }
}

package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The address dialog validated the delivery details asked before paying (the tabs the payment needs): the payment of the ticket opens, as it does when the
 * address was already complete.
 */
public final class PaymentSelectionCallback implements AddressCallback {
    public final Act_StoreOrder order;
    public final GridPadButton button;
    public final int customerNo;

    public PaymentSelectionCallback(Act_StoreOrder order, GridPadButton button, int customerNo) {
        this.order = order;
        this.button = button;
        this.customerNo = customerNo;
    }

    @Override
    public final void onValidated() {
        this.order.openPaymentDialog(this.order.activity, this.button, this.customerNo);
    }
}

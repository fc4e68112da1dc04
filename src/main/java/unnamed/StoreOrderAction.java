/*
 * Holds a store order screen and an action type; handle() branches on that type and on the order
 * controller's customer data, while refresh() only starts a document task for the screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import fr.fendato.android.nd2.Act_CustomerEncours;
import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad action for a store order: type 0 shares the order, and any other type opens the
 * customer's outstanding balance screen. Also the signature dialog's handler of the preparation
 * order (built from StoreOrderCallback): once signed, the preparation document is made.
 */
public final class StoreOrderAction implements ContextListener2, ScreenRefreshListener {
    /**
     * 0 shares the order; every other value opens or refuses the balance screen.
     */
    public final int actionType;
    public final Act_StoreOrder order;

    public StoreOrderAction(Act_StoreOrder order, int actionType) {
        this.actionType = actionType;
        this.order = order;
    }

    /**
     * Takes the screen from the callback's activity; the context argument is not used.
     */
    public StoreOrderAction(int actionType, StoreOrderCallback callback, Context context) {
        this(callback.activity, actionType);
    }

    @Override
    public final void refresh() {
        // As StoreOrderCallback does when no signature is needed: document 2002 of the order.
        new OrderDocumentTask(order.activity, 2002, order.orderController, order.orderListener).execute();
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        int type;
        Act_StoreOrder
                order2;
        int resId;
        order2 = order;
        type = actionType;
        switch (type) {
            case 0:
                // Sharing passes false to shareOrder and skips the customer checks below.
                type = Act_StoreOrder.NO_FLAGS;
                order2.shareOrder(false);
                break;
            default:
                // Checks run in order: no customer (number 0) shows one message, a locked order
                // shows another, and only otherwise does the balance screen open.
                if (order2.orderController.customerTable.getField("CUSNOCUSTOMER").asInt() == 0) {
                    resId = 2132017830;
                } else if (order2.orderController.isLocked()) {
                    resId = 2132017806;
                } else {
                    String cusName = order2.orderController.customerTable.getField("CUSNAME").asString();
                    String cusSocialReason = order2.orderController.customerTable.getField("CUSSOCIALREASON").asString();
                    String cusPhone = order2.orderController.customerTable.getField("CUSPHONE").asString();
                    // Extras are keyed by string resources and carry the customer number, name,
                    // phone, social reason, state id and a true flag; the receiving screen must
                    // read them under the same keys.
                    order2.startActivity(
                            new Intent(
                                    order2,
                                    Act_CustomerEncours.class
                            ).putExtra(
                                    order2.getString(2132017477),
                                    order2.orderController.customerNo
                            ).putExtra(
                                    order2.getString(2132017473),
                                    cusName
                            ).putExtra(
                                    order2.getString(2132017487),
                                    cusPhone
                            ).putExtra(
                                    order2.getString(2132017490),
                                    cusSocialReason
                            ).putExtra(
                                    order2.getString(2132017462),
                                    order2.orderController.stateId
                            ).putExtra(
                                    order2.getString(2132017466),
                                    true
                            )
                    );
                    StringUtils2.applyTransition(order2);
                    // Returns so that the message below is shown only for the two refusal cases.
                    return;
                }
                // Shows the refusal chosen above, with 1 as third argument.
                SqlBuilder.showMessage(order2, resId, 1);
                return;
        }
        return;
    }
}

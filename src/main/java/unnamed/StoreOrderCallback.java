/*
 * Button callback for the store-order screen: kind 0 shows the lock screen, and any other kind
 * tries to produce the order's document.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class StoreOrderCallback implements ContextListener2 {
    public final Act_StoreOrder activity;
    public final int kind;

    public StoreOrderCallback(Act_StoreOrder act_StoreOrder, int kind) {
        this.kind = kind;
        this.activity = act_StoreOrder;
    }

    @Override // unnamed.ContextListener2
    public final void handle(Context context, GridPadButton gridPadButton) {
        Act_StoreOrder act_StoreOrder = this.activity;
        switch (this.kind) {
            case 0:
                int i2 = Act_StoreOrder.NO_FLAGS;
                act_StoreOrder.showLockScreen();
                return;
            default:
                // Nothing happens unless the access check for this right passes.
                if (AccessManager.getInstance(act_StoreOrder.activity).requireAccess(CustomerRight.Store_Act_BonPrep)) {
                    // A customer number of zero stops the flow with a message.
                    if (act_StoreOrder.orderController.customerTable.fieldByName("CUSNOCUSTOMER").asInteger() == 0) {
                        SqlBuilder.showMessage(act_StoreOrder, 2132017830, 1);
                        return;
                    }
                    // equals records whether the order type matches the first string resource.
                    boolean equals = act_StoreOrder.orderController.order.fieldByName("ORDND2TYPE").asString().equals(act_StoreOrder.getString(2132017854));
                    // The message path is taken when preparation is disabled or the type matches
                    // the first resource, unless the type matches the second resource. In that
                    // path the message shown depends on whether the type matched the first
                    // resource.
                    if ((!act_StoreOrder.orderController.isPreparationEnabled() || equals) && !act_StoreOrder.orderController.order.fieldByName("ORDND2TYPE").asString().equals(act_StoreOrder.getString(2132017851))) {
                        if (!equals) {
                            SqlBuilder.showMessage(act_StoreOrder, 2132017819, 1);
                            return;
                        } else {
                            SqlBuilder.showMessage(act_StoreOrder, 2132017805, 0);
                            return;
                        }
                    } else if (!act_StoreOrder.orderController.isSignatureRequired() || act_StoreOrder.orderController.signatures.items.size() <= 0) {
                        new OrderDocumentTask(act_StoreOrder.activity, 2002, act_StoreOrder.orderController, act_StoreOrder.orderListener).execute();
                        return;
                    } else {
                        SignatureDialog signatureDialog = new SignatureDialog(act_StoreOrder.orderController);
                        signatureDialog.documentHandler = new StoreOrderAction(1, this, context);
                        signatureDialog.show();
                        return;
                    }
                }
                return;
        }
    }
}

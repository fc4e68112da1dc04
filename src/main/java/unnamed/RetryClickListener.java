/*
 * Dialog button handler that runs one action on its target, chosen by kind. The actions open
 * location settings, delete an order, confirm an order entry, save an order header, or, for any
 * other kind, delete a payment row.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.DialogInterface;
import android.content.Intent;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_StoreOrder;

public final class RetryClickListener implements DialogInterface.OnClickListener{

    public final int kind;
    public final Object target;

    public RetryClickListener(Object target, int kind){
        this.kind= kind;
        this.target= target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i){
        switch (kind) {
            case 0:
                Act_Customer activity= (Act_Customer) target;
                // Opens the system location source settings screen from the customer activity.
                Intent intent= new Intent("android.settings.LOCATION_SOURCE_SETTINGS");

                activity.startActivity(intent);
                StringUtils2.overrideActivityTransition(activity);
                break;
            case 1:
                Act_StoreOrder act_storeOrder = (Act_StoreOrder) target;
                // An invoiced order cannot be deleted, and an order whose state check returns true
                // is refused too. Each refusal shows a short toast and leaves the order as it is.
                if (act_storeOrder.orderController.isInvoiced()) {
                    SqlBuilder.showToast(act_storeOrder, R.string.showToast_orderInvoiced, 0);
                } else {
                    // The order number is read before the row is deleted, so the log entry can
                    // still name the order afterwards.
                    int orderNumber = act_storeOrder.orderController.order.getField("ORDNOORDER").asInt();
                    if (act_storeOrder.orderController.checkOrderState()) {
                        SqlBuilder.showToast(act_storeOrder, R.string.showToast_canNotDeleteOrderAlreadyProcessed, 0);

                    } else {
                        act_storeOrder.orderController.order.delete();
                        EventLogger2.log(
                                act_storeOrder.activity,
                                "ORDERS",
                                SqlBuilder.orderNumberText(orderNumber, "SUPPRESSION ORDER "),
                                "Suppression commande",
                                act_storeOrder.appConfig.currentUser);
                        // The activity restarts so that it no longer shows the deleted order.
                        act_storeOrder.restartActivity();
                    }
                }

                break;
            case 2:
                OrderEntryDialog orderEntryDialog= (OrderEntryDialog) target;
                orderEntryDialog.confirmSelection();
                break;
            case 3:
                OrderHeaderDialog orderHeaderDialog= (OrderHeaderDialog) target;
                OrderLineEditor orderLineEditor= orderHeaderDialog.order;

                // Recalculation, sync and dismiss happen only when the save returns true. On a
                // failed save the dialog stays open.
                if (orderLineEditor.order.save(true)) {
                    orderLineEditor.recalculateOrderLines(true, false);
                    orderHeaderDialog.triggerSync();

                    orderHeaderDialog.dismiss();
                }
                break;
            // Every kind other than 0 to 3 is treated as a payment row to delete.
            default:
                ActionRowAdapter adapter= (ActionRowAdapter) target;
                // The payment number is read before delete, because the listener is told which
                // payment went away after the row is gone.
                int payNumPayment= adapter.dataSet.fieldByName("PAYNUMPAYMENT").asInt();
                adapter.dataSet.delete();
                if(adapter.rowListener != null){
                    adapter.rowListener.onPaymentDeleted(payNumPayment);
                    adapter.rowListener.onPaymentSaved();
                }
                break;
        }
    }
}

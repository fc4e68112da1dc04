/*
 * Reacts to a grid pad button by running a chain of checks and, if they all pass, asking the user
 * to confirm invoicing the order. It requires the invoice access right, a non-zero customer
 * number, a billable flag of 1, at least one order line, and an order type matching the delivery
 * or sales-report string. Each failed check shows one message and stops. Orders already of the
 * invoice type, orders with no payment mode, and orders whose selected line fails the price check
 * are refused. Otherwise a confirmation dialog passes the positive choice to
 * StoreOrderDialogListener.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.R;

import fr.fendato.android.nd2.Act_StoreOrder;
import androidx.appcompat.app.AlertDialog;

public final class StoreInvoiceAction implements ContextListener2 {
    public final Act_StoreOrder activity;

    public StoreInvoiceAction(Act_StoreOrder act_StoreOrder) {
        this.activity = act_StoreOrder;
    }

    @Override // unnamed.ContextListener2
    public final void handle(Context context, GridPadButton gridPadButton) {
        Act_StoreOrder act_StoreOrder = this.activity;
        // If access is refused, this method does nothing further.
        if (AccessManager.getInstance(act_StoreOrder.activity).requireAccess(CustomerRight.Store_Act_Invoice)) {
            // A customer number of 0 stops here with the client-required message.
            if (act_StoreOrder.orderController.customerTable.getField("CUSNOCUSTOMER").asInt() == 0) {
                SqlBuilder.showMessage(act_StoreOrder, R.string.to_make_an_invoice_client_is_required, 1);
                return;
            }
            // Only the value 1 continues; any other value, including 0, stops.
            if (act_StoreOrder.orderController.order.getField("ORDMAKEINVOICE").asInt() != 1) {
                SqlBuilder.showMessage(act_StoreOrder, R.string.no_billable_order, 1);
                return;
            }
            if (act_StoreOrder.orderController.orderLines.records.isEmpty()) {
                SqlBuilder.showMessage(act_StoreOrder, R.string.no_lines_in_your_order, 1);
                return;
            }
            // Compared against resource strings, so matching uses the strings of the current
            // locale.
            String types = act_StoreOrder.orderController.order.getField("ORDND2TYPE").asString();
            boolean zEquals = types.equals(act_StoreOrder.getString(R.string.order_type_invoice));
            // The invoice type is let in here only to receive its own message below. Any type
            // other than delivery, sales report or invoice falls to the else branch.
            if (types.equals(act_StoreOrder.getString(R.string.order_type_delivery)) || types.equals(act_StoreOrder.getString(R.string.e_order_sales_report)) || zEquals) {
                if (zEquals) {
                    SqlBuilder.showMessage(act_StoreOrder, R.string.order_type_invoice_cannot_be_billed, 0);
                    return;
                } else {
                    if (act_StoreOrder.orderController.isPaymentModeMissing()) {
                        SqlBuilder.showMessage(act_StoreOrder, R.string.billed_order_without_payment_mode, 1);
                        return;
                    }
                    OrderEditor orderController = act_StoreOrder.orderController;
                    // The price check covers only the currently selected line index, not every
                    // line.
                    PriceInfo priceInfo = orderController.checkPriceRange(orderController.selectedIndex);
                    if (priceInfo.resultType == ResultType.FORBID) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        // Appends the width of the allowed range, end minus start. A range from 10
                        // to 12.5 formats 2.5.
                        String string2 = act_StoreOrder.getString(R.string.content_price_is_not_in_range) + " " + NumberFormatter.format(priceInfo.rangeEnd - priceInfo.rangeStart, 2);
                        alertDialogBuilder.setMessage(string2);
                        // This call follows the direct message assignment above. Whether it
                        // overrides that message or is kept with it depends on AlertDialog.Builder.
                        alertDialogBuilder.setMessage(R.string.no_invoicing_without_price_in_range);
                        // A null listener means the button just dismisses the dialog. Making the
                        // dialog non-cancelable forces the user to press it.
                        alertDialogBuilder.setPositiveButton(R.string.action_back, null);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.show();
                        return;
                    }
                    AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(context);
                    alertDialogBuilder2.setTitle(R.string.action_confirm);
                    alertDialogBuilder2.setMessage(R.string.invoice_make_from_order_question);
                    alertDialogBuilder2.setNegativeButton(android.R.string.cancel, null);
                    // Only the positive button goes on to invoicing, through
                    // StoreOrderDialogListener with argument 0.
                    alertDialogBuilder2.setPositiveButton(R.string.action_invoice, new StoreOrderDialogListener(act_StoreOrder, 0));
                    alertDialogBuilder2.show();
                }
            } else {
                // Any other order type gets this fallback message resource.
                SqlBuilder.showMessage(act_StoreOrder, 2132017811, 1);
            }
        }
    }
}

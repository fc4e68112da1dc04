/*
 * Moves the store order's payment table to the payment whose PAYNUMPAYMENT equals the stored
 * index, and refreshes the activity when that row is found.
 */
package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class PaymentClickListener implements View.OnClickListener {
    public final PaymentDialog dialog;
    public final int index;

    public PaymentClickListener(PaymentDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        PaymentDialog paymentDialog = this.dialog;
        Act_StoreOrder act_StoreOrder = paymentDialog.host.activity;
        // The index is compared as text, so index 3 looks for "3". The dialog is dismissed whether
        // or not a row is found.
        if (act_StoreOrder.orderHelper.paymentTable.locate(new String[]{"PAYNUMPAYMENT"}, new String[]{String.valueOf(this.index)})) {
            act_StoreOrder.updateView(2);
        }
        paymentDialog.dismiss();
    }
}

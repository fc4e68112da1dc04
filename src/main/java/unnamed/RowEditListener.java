package unnamed;

import android.view.View;

/**
 * The edit and delete buttons of the payment rows (ActionRowAdapter), on the row the data set is
 * moved to: kind 6 hands the payment to the listener for editing; kind 2 deletes it from the data
 * set (and its table), tells the listener, then lets it reload the list (onPaymentSaved).
 */
public final class RowEditListener extends ListRowHolder {
    public final ActionRowAdapter owner;

    public RowEditListener(ActionRowAdapter owner, View row, int kind) {
        super(owner, row, kind);
        this.owner = owner;
    }

    @Override
    public void onAction(View view, View row) {
        FidelityChequeListener listener = this.owner.rowListener;
        ClientDataSet payments = this.owner.dataSet;
        int paymentNumber = payments.getField("PAYNUMPAYMENT").getAsInteger();
        if (this.kind == 6) {
            if (listener != null) listener.onPaymentSelected(paymentNumber);
            return;
        }
        payments.delete();
        if (listener != null) {
            listener.onPaymentDeleted(paymentNumber);
            listener.onPaymentSaved();
        }
    }
}

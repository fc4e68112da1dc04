/*
 * Dialog click handler that sets the payment amount field to the editor's amount capped at
 * maxAmount, rounded half-up to 2 decimals, then disables the pay button.
 */
package unnamed;

import android.content.DialogInterface;

import java.math.RoundingMode;

public final class PaymentClickListener2 implements DialogInterface.OnClickListener {

    public final PaymentView owner;
    public final double maxAmount;

    public PaymentClickListener2(PaymentView view, double d) {
        this.owner = view;
        this.maxAmount = d;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        PaymentView paymentView = owner;
        OrderEditor editor = paymentView.editor;
        double r = editor.safeDouble();

        ObjectTable table = editor.paymentTable;
        PrecisionHelper worker = table.getField("PAYPAYMENTTTCCUR");
        double maxAmount = this.maxAmount;
        // An amount of 12.3456 with a cap of 20 stores 12.35; an amount of 25 with the same cap
        // stores 20.
        worker.setValue(NumberFormatter.round(Math.min(r, maxAmount), 2, RoundingMode.HALF_UP));
        paymentView.payButton.setEnabled(false);
    }
}

package unnamed;

import android.content.DialogInterface;

/**
 * "No" to validating a payment the terminal could not verify: the question closes and the payment
 * keeps its state (not paid), as the deposit list's refusal leaves it.
 */
public final class RejectListener implements DialogInterface.OnClickListener {
    public final PaymentWebDialog listener;
    public final int kind;

    public RejectListener(PaymentWebDialog listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

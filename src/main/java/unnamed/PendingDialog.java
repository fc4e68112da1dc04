package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

/**
 * The ticket's terminal payment still waits for the terminal's answer (PAYSTATE 0): the dialog
 * shows its amount; "retry" checks the payment again (ValidateOrderTask), "cancel" closes it and
 * the ticket stays open.
 */
public final class PendingDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public final Act_StoreOrder activity;

    public PendingDialog(Act_StoreOrder activity, double amount) {
        super(activity);
        this.activity = activity;
        setTitle(activity.getString(R.string.pending_payment_title));
        setMessage(activity.getString(R.string.pending_payment_message, NumberFormatter.format(amount, 2)));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.pending_payment_retry), this);
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        setCancelable(false);
    }

    /**
     * When the till opens: the previous dialog is closed, and a new one is shown (and returned) only
     * while the current ticket has a payment pending; else null.
     */
    public static PendingDialog create(Act_StoreOrder activity, PendingDialog previous) {
        if (previous != null) {
            previous.dismiss();
        }
        int orderNo = activity.orderController.order.getField("ORDNOORDER").asInt();
        Double amount = OrderChecks.pendingAmount(activity, orderNo);
        if (amount == null) {
            return null;
        }
        PendingDialog dialog = new PendingDialog(activity, amount);
        dialog.show();
        return dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new ValidateOrderTask(activity, activity).execute();
    }
}

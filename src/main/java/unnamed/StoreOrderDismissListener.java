/*
 * Starts payment for a chosen pad button once its dialog has been dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class StoreOrderDismissListener implements DialogInterface.OnDismissListener {
    public final Act_StoreOrder activity;
    public final GridPadButton item;

    public StoreOrderDismissListener(Act_StoreOrder act_StoreOrder, GridPadButton gridPadButton) {
        this.activity = act_StoreOrder;
        this.item = gridPadButton;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Dismissal covers both cancelling and closing normally, so payment starts in either case.
        this.activity.startPayment(this.item);
    }
}

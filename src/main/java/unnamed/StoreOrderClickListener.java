/*
 * Dialog listener that, for any button pressed, tells the store-order activity to load the
 * customer order for the action code fixed at construction.
 */
package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class StoreOrderClickListener implements DialogInterface.OnClickListener {
    public final Act_StoreOrder activity;
    public final int actionCode;

    public StoreOrderClickListener(Act_StoreOrder activity, int actionCode) {
        this.activity = activity;
        this.actionCode = actionCode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int flags = Act_StoreOrder.NO_FLAGS;
        this.activity.loadCustomerOrder(this.actionCode);
    }
}

/*
 * Dialog button handler for a store order prompt. It selects the customer identified by the two
 * stored ints on the owning activity, then opens a new order entry dialog there. The dialog is
 * given a dismiss listener that carries the keypad button callback.
 */
package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int first;
    public final GridPadButton callback;
    public final int second;
    public final StoreOrderPrompt owner;

    public DialogConfirmListener(StoreOrderPrompt owner, int first, int second, GridPadButton callback) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Act_StoreOrder activity = this.owner.activity;
        int INITIAL_FRAGMENT_CREATED = Act_StoreOrder.NO_FLAGS;
        // The customer is selected before the entry dialog is built, so the dialog is created
        // after that choice.
        activity.selectCustomer(this.first, this.second);
        // Kept in currentDialog so the activity can reach the open dialog later.
        activity.currentDialog = new OrderEntryDialog(activity, activity.orderController);
        // The dismiss listener is attached before show(), so it is in place for any dismissal.
        activity.currentDialog.setOnDismissListener(new StoreOrderDismissListener(activity, this.callback));
        activity.currentDialog.show();
    }
}

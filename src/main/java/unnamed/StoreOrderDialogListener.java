package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The till screen's answers to its own dialogs (kind 0): confirming "make the invoice from the
 * order" makes it (Act_StoreOrder.showOrderDialog: delivery name checked, then the invoice
 * document, 2001); closing the change-to-give dialog takes back the busy count raised before it.
 */
public final class StoreOrderDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public final Act_StoreOrder activity;
    public final int kind;

    public StoreOrderDialogListener(Act_StoreOrder activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Act_StoreOrder.showOrderDialog(activity, activity);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.busyCount--;
    }
}

package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * "No" to the ticket print question: the prompt no longer holds the screen (busyCount), which then
 * restarts on a new ticket.
 */
public final class NoClickListener implements DialogInterface.OnClickListener {
    public final Act_StoreOrder order;
    public final int kind;

    public NoClickListener(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Act_StoreOrder order = this.order;
        order.busyCount--;
        order.restartActivity();
    }
}

package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Run by the till's cart adapter once its lines have stopped changing (kind 7): the totals panel
 * is drawn again and the pad's buttons that show the ticket's customer are told, as a customer
 * change tells them.
 */
public final class ChangeCallback implements Runnable {
    public final Act_StoreOrder activity;
    public final int kind;

    public ChangeCallback(Act_StoreOrder activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.totalsPanel != null) {
            activity.totalsPanel.refresh();
        }
        if (activity.gridPad != null) {
            activity.gridPad.notifyDataChanged(OperationAction.INFORMATION_CUSTOMER_AND_SPLIO.key());
            activity.gridPad.notifyDataChanged(OperationAction.INFORMATION_CUSTOMER.key());
        }
    }
}

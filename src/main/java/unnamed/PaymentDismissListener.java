package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * A dialog of the ticket closed (kind 0 the payment dialog, kind 1 the footer): the ticket's
 * totals panel, title and lines shown (and the customer display) are brought up to date.
 */
public final class PaymentDismissListener implements DialogInterface.OnDismissListener {
    public final Act_StoreOrder order;
    public final int kind;

    public PaymentDismissListener(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Act_StoreOrder order = this.order;
        if (this.kind == 0) {
            order.currentDialog = null;
        }
        order.totalsPanel.refresh();
        order.cartAdapter.notifyDataSetChanged();
        order.refreshOrderTitle();
        order.refreshOrderLines();
    }
}

package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * "Yes" to deleting all the lines of the ticket: each line is deleted as the line dialog deletes
 * one (saveOrderLine), then the ticket's totals are rebuilt and the screen refreshed.
 */
public final class DeleteLinesListener implements DialogInterface.OnClickListener {
    public final Act_StoreOrder order;
    public final int kind;

    public DeleteLinesListener(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Act_StoreOrder order = this.order;
        OrderEditor editor = order.orderController;
        while (!editor.orderLines.records.isEmpty()) {
            editor.orderLines.moveTo(0);
            editor.saveOrderLine();
        }
        editor.recomputeTotals();
        order.cartAdapter.notifyDataSetChanged();
        order.totalsPanel.refresh();
        order.refreshOrderLines();
    }
}

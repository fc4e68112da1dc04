package unnamed;

import android.content.DialogInterface;

/**
 * OK on the order header's "change the cost ident" warning (ClickDispatcher2): the order is saved
 * and its lines are recalculated with their prices from the new cost ident (the NOK button,
 * RetryClickListener kind 3, keeps the prices); a changed nature is covered by the same
 * recalculation. The dialog closes only when the save succeeds.
 */
public final class CostChangeConfirmListener implements DialogInterface.OnClickListener {
    public final OrderHeaderDialog dialog;
    public final boolean natureChanged;

    public CostChangeConfirmListener(OrderHeaderDialog dialog, boolean natureChanged) {
        this.dialog = dialog;
        this.natureChanged = natureChanged;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        OrderLineEditor orderEditor = dialog.order;
        if (orderEditor.order.save(true)) {
            orderEditor.recalculateOrderLines(true, true);
            dialog.triggerSync();
            dialog.dismiss();
        }
    }
}

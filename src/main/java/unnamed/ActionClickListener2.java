/*
 * Handles a button click on the order delivery dialog. When the order session's selection has at
 * least one item, it asks the dialog to run a Callback2 after its check, and the action code given
 * at construction picks which Callback2 kind is used.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int action;
    public final OrderDeliveryDialog host;

    public ActionClickListener2(OrderDeliveryDialog orderDeliveryDialog, int action) {
        this.action = action;
        this.host = orderDeliveryDialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        OrderDeliveryDialog orderDeliveryDialog = this.host;
        switch (action) {
            // Action 0 (the cancel button) runs Callback2 kind 7, every other action kind 4.
            case 0:
                // With an empty selection both branches return without creating a callback, so the
                // click does nothing.
                if (!orderDeliveryDialog.orderSession.selection.items.isEmpty()) {
                    orderDeliveryDialog.runAfterCheck(new Callback2(orderDeliveryDialog, 7));
                    return;
                }
                return;
            default:
                if (!orderDeliveryDialog.orderSession.selection.items.isEmpty()) {
                    orderDeliveryDialog.runAfterCheck(new Callback2(orderDeliveryDialog, 4));
                    return;
                }
                return;
        }
    }
}

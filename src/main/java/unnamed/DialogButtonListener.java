/*
 * Handles clicks for one OrderLineDialog button, with the action number choosing the effect.
 * Action 0 marks the line changed and switches to quantity mode 2, and 1 hides the note row. Any
 * other value logs a cancel entry and closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final OrderLineDialog dialog;

    public DialogButtonListener(OrderLineDialog orderLineDialog, int i) {
        this.action = i;
        this.dialog = orderLineDialog;
    }

    @Override
    public final void onClick(View view) {
        OrderLineDialog orderLineDialog = this.dialog;
        switch (this.action) {
            case 0:
                orderLineDialog.changed = true;
                orderLineDialog.setQuantityMode(2);
                return;
            case 1:
                // 8 is View.GONE, so the row also gives up its space.
                orderLineDialog.noteRow.setVisibility(8);
                return;
            default:
                Activity activity = orderLineDialog.context;
                // The order lines' state and the current user are logged before the dialog is
                // dismissed.
                EventLogger.log(activity, "DIalogNumberEntry", "Cancel Dialog", "_myDM_Order.myCDS_OrderLine.getState(): " + orderLineDialog.order.orderLines.state, SessionManager.getInstance(activity).currentUser);
                orderLineDialog.dismiss();
                return;
        }
    }
}

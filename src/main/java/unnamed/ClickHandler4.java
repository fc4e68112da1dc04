/*
 * Handles clicks for three controls of an order line dialog, with the action chosen by the kind
 * given at construction. Kind 0 marks the line changed and switches to quantity mode 3, kind 1
 * shows or hides the note row, and any other kind shows totals or, when depots are enabled, loads
 * depot data first.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.Collections;

public final class ClickHandler4 implements View.OnClickListener {
    public final int kind;
    public final OrderLineDialog owner;

    public ClickHandler4(OrderLineDialog orderLineDialog, int i) {
        this.kind = i;
        this.owner = orderLineDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        int i2 = 0;
        OrderLineDialog orderLineDialog = this.owner;
        switch (i) {
            case 0:
                orderLineDialog.changed = true;
                orderLineDialog.setQuantityMode(3);
                break;
            case 1:
                View view2 = orderLineDialog.noteRow;
                // 0 is VISIBLE and 8 is GONE, so each click flips the row between the two.
                if (view2.getVisibility() == 0) {
                    i2 = 8;
                }
                view2.setVisibility(i2);
                break;
            default:
                if (!SessionManager.getInstance(orderLineDialog.context).settings.useDepots) {
                    orderLineDialog.showTotalsPopup();
                } else {
                    Activity activity = orderLineDialog.context;
                    // Loads data for the current store and the single depot code read from the
                    // order's CUSDEPOT field; ExportCallback2 receives the result for this dialog.
                    new LoadDepotTask(activity, new ExportCallback2(orderLineDialog), orderLineDialog.depotSource, SessionManager.getInstance(activity).settings.store.getId(), Collections.singletonList(orderLineDialog.order.dataSet.fieldByName("CUSDEPOT").asString())).execute();
                    break;
                }
                break;
        }
    }
}

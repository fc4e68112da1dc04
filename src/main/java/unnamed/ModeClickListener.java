/*
 * Handles clicks for three controls of an order line dialog, with kind choosing the action: 0
 * switches the line to unit mode, 1 toggles the history view, and any other value reads and
 * validates the input.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

import java.math.RoundingMode;

public final class ModeClickListener implements View.OnClickListener {
    public final int kind;
    public final OrderLineDialog owner;

    public ModeClickListener(OrderLineDialog fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    public final void onClick(View view) {
        OrderLineDialog orderLineDialog = this.owner;
        switch (this.kind) {
            // This case sets unitMode to 1, checks the clicked radio button, unchecks r_tt and
            // clears any pending number entry.
            case 0:
                orderLineDialog.unitMode = 1;
                ((RadioButton) view).setChecked(true);
                orderLineDialog.r_tt.setChecked(false);
                NumberEntryCallback numberEntryCallback = orderLineDialog.listener;
                if (numberEntryCallback != null) {
                    numberEntryCallback.clear();
                }
                // The packageCoef test avoids dividing by zero. For example, basePrice 12.00 with
                // packageCoef 5 gives a unitPrice of 2.40, rounded half-up to two decimals.
                if (orderLineDialog.unitMode == 1 && orderLineDialog.packageCoef != 0.0d) {
                    orderLineDialog.unitPrice = NumberFormatter.round(orderLineDialog.basePrice / orderLineDialog.packageCoef, 2, RoundingMode.HALF_UP);
                    NumberFormatter.round(orderLineDialog.baseTtcPrice / orderLineDialog.packageCoef, 2);
                }
                // The button state and the input are refreshed only after unitPrice is recomputed,
                // so both see the new price.
                orderLineDialog.updateValidateButton();
                orderLineDialog.readInput(false);
                return;
            case 1:
                // Passes the inverse of pendingHistory, so repeated clicks alternate between
                // showing and hiding.
                orderLineDialog.showHistory(!orderLineDialog.pendingHistory);
                return;
            default:
                // Validates and saves the line, as the dialog's validate button does.
                orderLineDialog.readInput(true);
                return;
        }
    }
}

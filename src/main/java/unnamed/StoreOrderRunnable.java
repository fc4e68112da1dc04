/*
 * Runs one of two UI actions on an order screen, chosen by the mode given to the constructor. Mode
 * 0 hides the keyboard of the search view. Any other mode scrolls the order list to the last cart
 * line and shows the search button only when the order mode, the order type and the line count
 * allow it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class StoreOrderRunnable implements Runnable {

    public final int mode;
    public final Act_StoreOrder store;

    @Override
    public final void run() {
        int presence;
        switch (this.mode) {
            case 0:
                int requestCode = Act_StoreOrder.NO_FLAGS;
                Act_StoreOrder act_StoreOrder = this.store;
                ViewUtils2.hideKeyboard(act_StoreOrder.getApplicationContext(), act_StoreOrder.searchView);
                return;
            default:
                Act_StoreOrder act_StoreOrder2 = this.store;
                // The last cart line is selected so it scrolls into view; with an empty cart the
                // index passed is -1.
                act_StoreOrder2.orderListView.setSelection(act_StoreOrder2.cartAdapter.getCount() - 1);
                boolean typeCommande = false;

                // typeCommande holds when the order's ORDND2TYPE equals either of two string
                // resources.
                if (act_StoreOrder2.orderController.order.getField("ORDND2TYPE").getValue().equals(act_StoreOrder2.activity.getString(2132017852))
                        || act_StoreOrder2.orderController.order.getField("ORDND2TYPE").getValue().equals(act_StoreOrder2.activity.getString(2132017853))) {
                    typeCommande = true;
                }
                ImageView imageView = act_StoreOrder2.searchButton;
                int mode = act_StoreOrder2.appConfig.settings.orderMode;
                // The button is shown only for order
                // mode 1 or 2, a matching type and at least one line, and otherwise it keeps its
                // layout space.
                if ((mode == 2 || mode == 1) && typeCommande && act_StoreOrder2.orderController.orderLines.records.size() >= 1) {
                    presence = View.VISIBLE;
                } else {
                    presence = View.INVISIBLE;
                }
                imageView.setVisibility(presence);
                return;
        }
    }

    /**
     * i is 0 for the keyboard action; any other value runs the list and button update.
     */
    public StoreOrderRunnable(Act_StoreOrder act_StoreOrder, int i) {
        this.mode = i;
        this.store = act_StoreOrder;
    }

}

package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;

/**
 * Deletes one order of a customer from the orders list once confirmed (DialogClickListener kind 5),
 * through the order delete the tree holds (EventLogger2.deleteOrders: lines, delivery, price
 * definitions, VAT totals, deposits, then the order, each logged), then loads the list again.
 */
public final class OrderCustomerTask extends BackgroundTask {
    public final ActionTask controller;
    public final int customerNumber;
    public final int orderNumber;

    public OrderCustomerTask(ActionTask controller, FragmentActivity activity, ProgressMode progressMode,
                             int customerNumber, int orderNumber) {
        super(activity, progressMode);
        this.controller = controller;
        this.customerNumber = customerNumber;
        this.orderNumber = orderNumber;
    }

    @Override
    public final String doInBackground(Object... params) {
        try {
            EventLogger2.deleteOrders(this.controller.target.activity, Collections.singletonList(this.orderNumber), false);
            return "";
        } catch (Exception e) {
            return StringUtils2.getErrorMessage(e);
        }
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!result.isEmpty()) {
            DialogUtils.showError(this.controller.target.activity, "Error", result);
        }
        this.controller.target.reloadOrders();
    }
}

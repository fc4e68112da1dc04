package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Run on the till's UI thread when the customer display is refreshed: the second screen shows the
 * last line and the ticket's totals, tax included when the cart shows them so (detail category).
 */
public final class DisplayRefresh implements Runnable {
    public final Act_StoreOrder activity;
    public final OrderLine line;
    public final ReportItem order;

    public DisplayRefresh(Act_StoreOrder activity, OrderLine line, ReportItem order) {
        this.activity = activity;
        this.line = line;
        this.order = order;
    }

    @Override
    public final void run() {
        SecondaryDisplay display = activity.secondScreen;
        if (display != null) {
            display.show(line, order, activity.orderController.isDetailCategory(), activity.appConfig.currencySymbol);
        }
    }
}

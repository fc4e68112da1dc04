package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import unnamed.OrderFilterFragment.FilterMode;

/**
 * Clicks of an order row of the orders list (OrderRowBinder). Kind 0, the row itself, and kind 3,
 * its payment button (shown in the till's lists for orders, offers and reservations): in the list
 * the till opens to take an order back (FromStore, request 1001) the row's order and customer go
 * back to it as Act_StoreOrder reads them (order number, customer number); elsewhere they do
 * nothing. Kind 1, the edit button: the order opens in the order entry.
 */
public final class ItemClickAction extends ListRowHolder {

    public ItemClickAction(OrderRowBinder adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public final void onAction(View view, View row) {
        OrderRowBinder binder = (OrderRowBinder) this.adapter;
        if (this.kind == 1) {
            binder.openOrderEntry(null, false);
            return;
        }
        if (binder.displayMode != FilterMode.FromStore || !(binder.context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) binder.context;
        Resources r = activity.getResources();
        Intent result = new Intent()
                .putExtra(r.getString(2132017480), binder.dataSet.fieldByName("ORDNOORDER").asInt())
                .putExtra(r.getString(2132017477), binder.dataSet.fieldByName("ORDNOCUSTOMER").asInt());
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}

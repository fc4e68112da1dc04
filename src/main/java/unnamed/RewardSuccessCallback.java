package unnamed;

import android.app.ProgressDialog;

import fr.fendato.android.nd2.Act_StoreOrder;

import io.reactivex.functions.Consumer;

/**
 * The rewards were burnt: the progress closes, the till is released (busyCount) and goes on as it
 * does without a burn, loading the shared orders.
 */
public final class RewardSuccessCallback implements Consumer<Object> {
    public final Act_StoreOrder order;
    public final ProgressDialog dialog;

    public RewardSuccessCallback(Act_StoreOrder order, ProgressDialog dialog) {
        this.order = order;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object result) {
        this.dialog.dismiss();
        this.order.busyCount--;
        this.order.loadSharedOrders();
    }
}

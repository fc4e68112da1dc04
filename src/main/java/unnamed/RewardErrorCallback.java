package unnamed;

import android.app.ProgressDialog;

import fr.fendato.android.nd2.Act_StoreOrder;

import io.reactivex.functions.Consumer;

/**
 * The rewards burn failed: the progress closes, the till is released (busyCount) and the error is
 * shown.
 */
public final class RewardErrorCallback implements Consumer<Throwable> {
    public final int kind;
    public final Act_StoreOrder order;
    public final ProgressDialog dialog;

    public RewardErrorCallback(int kind, Act_StoreOrder order, ProgressDialog dialog) {
        this.kind = kind;
        this.order = order;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Throwable error) {
        this.dialog.dismiss();
        this.order.busyCount--;
        DialogUtils.showError(this.order, String.valueOf(error.getMessage()));
    }
}

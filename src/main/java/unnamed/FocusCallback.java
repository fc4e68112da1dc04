package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Run once the till window has taken focus back: the soft keyboard of the focused view is hidden
 * (the till's input comes from the pad and the barcode reader), as for the search view at start.
 */
public final class FocusCallback implements Runnable {
    public final int kind;
    public final Act_StoreOrder order;
    public final View view;

    public FocusCallback(int kind, Act_StoreOrder order, View view) {
        this.kind = kind;
        this.order = order;
        this.view = view;
    }

    @Override
    public final void run() {
        ViewUtils2.hideKeyboard(this.order.getApplicationContext(), this.view);
    }
}

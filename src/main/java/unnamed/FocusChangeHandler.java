package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Keeps the keyboard button icon in step with focus on the order screen.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final Act_StoreOrder activity;

    public FocusChangeHandler(Act_StoreOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        Act_StoreOrder activity = this.activity;
        int INITIAL_FRAGMENT_CREATED = Act_StoreOrder.NO_FLAGS;
        if (!hasFocus) {
            // Posted rather than run so it executes after the focus change has settled.
            v.post(new StoreOrderRunnable(activity, 1));
        }
        // With no barcode reader the button is hidden, whatever the focus (as the reader's own
        // StoreOrderBarcodeCallback.setEnabled does, with the same two icons).
        if (activity.appConfig.barcodeReaderHolder == null) {
            activity.keyboardButton.setVisibility(View.GONE);
        } else if (hasFocus) {
            activity.keyboardButton.setImageResource(2131231022);
        } else {
            activity.keyboardButton.setImageResource(2131231021);
        }
        // Runs 100 ms later on every focus change, gained or lost: the soft keyboard stays hidden
        // until the keyboard button asks for it.
        ZipUtils.postDelayed(100, new StoreOrderRunnable(activity, 0), activity);
    }
}

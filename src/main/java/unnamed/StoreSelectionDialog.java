package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

/**
 * Offered when the till opens and another store has shared operations waiting: "yes" hands the
 * store to the listener (the shared operations' search), "no" leaves the till as it is.
 */
public final class StoreSelectionDialog implements DialogInterface.OnClickListener {
    public final Act_StoreOrder activity;
    public final int store;
    public final StoreSelectListener listener;

    public StoreSelectionDialog(Act_StoreOrder activity, Integer store, StoreSelectListener listener) {
        this.activity = activity;
        this.store = store.intValue();
        this.listener = listener;
    }

    public final AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.shared_operations_waiting_title);
        builder.setMessage(activity.getString(R.string.shared_operations_waiting, store));
        builder.setPositiveButton(android.R.string.yes, this);
        builder.setNegativeButton(android.R.string.no, null);
        return builder.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        listener.onStoreSelected(store);
    }
}

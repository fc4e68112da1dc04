package unnamed;

import android.content.DialogInterface;

/**
 * "No" to validating before the delivery control page leaves Edit mode: the edits are dropped
 * (the deliveries are loaded again, which rebuilds the list) and the page goes back to Consult.
 */
public final class ModeNegativeListener implements DialogInterface.OnClickListener {
    public final DeliveryEditFragment fragment;

    public ModeNegativeListener(DeliveryEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.adapter.modified = false;
        this.fragment.mode = DeliveryEditFragment.EditMode.Consult;
        this.fragment.refreshState();
        new LoadDeliveriesTask(this.fragment, this.fragment.activity).execute();
    }
}

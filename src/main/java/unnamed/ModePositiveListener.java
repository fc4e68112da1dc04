package unnamed;

import android.content.DialogInterface;

/**
 * "Yes" to validating before the delivery control page leaves Edit mode: the tour order is saved,
 * then the page goes back to Consult with a list built for it.
 */
public final class ModePositiveListener implements DialogInterface.OnClickListener {
    public final DeliveryEditFragment fragment;

    public ModePositiveListener(DeliveryEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.adapter.modified = false;
        this.fragment.controller.saveTourOrder();
        BaseFragment.refreshRequired = true;
        this.fragment.mode = DeliveryEditFragment.EditMode.Consult;
        this.fragment.refreshState();
        this.fragment.rebuildAdapter();
    }
}

package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

/**
 * "Save" of the delivery control page before leaving it: the tour order is saved, then the pager
 * moves on to the next page.
 */
public final class SaveAndLeaveListener implements DialogInterface.OnClickListener {
    public final DeliveryEditFragment fragment;
    public final FragmentActivity activity;

    public SaveAndLeaveListener(DeliveryEditFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.adapter.modified = false;
        this.fragment.refreshState();
        this.fragment.controller.saveTourOrder();
        BaseFragment.refreshRequired = true;
        LeaveWithoutSavingListener.showNextPage(this.activity);
    }
}

package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import fr.fendato.android.nd2.Act_DeliveryControl;

/**
 * "Leave without saving" of the delivery control page: the edits of the tour are dropped (the
 * deliveries are loaded again) and the pager moves on to the next page.
 */
public final class LeaveWithoutSavingListener implements DialogInterface.OnClickListener {
    public final DeliveryEditFragment fragment;
    public final FragmentActivity activity;
    public final int kind;

    public LeaveWithoutSavingListener(DeliveryEditFragment fragment, FragmentActivity activity, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.adapter.modified = false;
        this.fragment.refreshState();
        new LoadDeliveriesTask(this.fragment, this.fragment.activity).execute();
        showNextPage(this.activity);
    }

    /** Scrolling and the tabs are switched on again, then the pager shows the next page. */
    public static void showNextPage(FragmentActivity activity) {
        if (activity instanceof Act_DeliveryControl) {
            Act_DeliveryControl control = (Act_DeliveryControl) activity;
            control.pager.setEnableScroll(true);
            control.tabLayout.tabsClickable = true;
            control.pager.setCurrentItem(control.currentPage + 1);
        }
    }
}

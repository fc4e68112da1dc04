package unnamed;

import android.content.DialogInterface;

/**
 * "Restore" of the delivery control page's dialog about a delivery export left unfinished: the
 * export of the two numbers kept in the preferences is run again through checkAndExport.
 */
public final class RestoreClickListener implements DialogInterface.OnClickListener {
    public final DeliveryEditFragment fragment;
    public final int first;
    public final int second;

    public RestoreClickListener(DeliveryEditFragment fragment, int first, int second) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeliveryEditFragment.checkAndExport(this.fragment, this.first, this.second);
    }
}

package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_MailSettings;

import java.util.ArrayList;
import java.util.List;

public final class MailProviderClickListener implements DialogInterface.OnClickListener {
    public final MailProviderDialog owner;
    public final Context context;
    public final List<String> items;

    public MailProviderClickListener(MailProviderDialog owner, Context context, ArrayList<String> items) {

        this.owner = owner;
        this.context = context;
        this.items = items;
    }

    /** Sự kiện khi chọn nhà cung cấp mail
     *
     * @param dialog Dialog
     * @param which Vị trí được chọn trong mảng
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Act_MailSettings activity = this.owner.activity;
        // which indexes items and must be within the list's bounds.
        String item = this.items.get(which);

        // The task starts with the chosen provider before the dialog is dismissed; "" is its only
        // execute argument.
        new MultiModeTask(activity, this.context, item, ProgressMode.PROGRESS_ON).execute("");

        dialog.dismiss();
    }
}

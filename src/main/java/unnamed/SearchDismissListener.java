package unnamed;

import android.content.DialogInterface;

/**
 * When the designation step's confirm dialog closes after its OK, the recipients dialog is shown,
 * its choice going to TaskClickListener.
 */
public final class SearchDismissListener implements DialogInterface.OnDismissListener {
    public final DeliveryFragment3 fragment;
    public final EmailRecipientDialog searchDialog;

    public SearchDismissListener(DeliveryFragment3 fragment, EmailRecipientDialog searchDialog) {
        this.fragment = fragment;
        this.searchDialog = searchDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!((ConfirmDialog) dialog).confirmed) {
            return;
        }
        this.searchDialog.listener = new TaskClickListener(3, this.fragment, this.searchDialog);
        this.searchDialog.show();
    }
}

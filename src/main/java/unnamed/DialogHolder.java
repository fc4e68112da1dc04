package unnamed;

import android.app.Dialog;

/**
 * The dialog a second dialog was opened from, so that the second one can update it when it closes
 * (PackageSelectionDialog's confirm re-reads the order line dialog, OrderDismissListener refreshes
 * the address dialog).
 */
public final class DialogHolder {
    // Only read (DialogCancelListener variant 0); nothing sets it, so it keeps the plain default.
    public static int state;
    public final Dialog dialog;

    public DialogHolder(Dialog dialog) {
        this.dialog = dialog;
    }
}

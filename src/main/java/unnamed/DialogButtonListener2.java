package unnamed;

import android.content.DialogInterface;

/**
 * Forwards a dialog button click to the owner's confirmStore. It passes the index fixed at
 * construction and ignores the dialog's which argument.
 */
public final class DialogButtonListener2 implements DialogInterface.OnClickListener {
    public final StoreValidation owner;
    public final int buttonIndex;

    public DialogButtonListener2(StoreValidation owner, int buttonIndex) {
        this.owner = owner;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.owner.confirmStore(this.buttonIndex);
    }
}

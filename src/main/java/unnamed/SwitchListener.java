package unnamed;

import android.content.DialogInterface;

/**
 * Button of the camera decoder's switch dialog (ActivationController.showSwitchDialog, kind 3):
 * closes the dialog and switches to the other camera; the dialog's other button
 * (DeleteClickListener kind 2) leaves the screen.
 */
public final class SwitchListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int kind;

    public SwitchListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((ActivationController) owner).switchCamera();
    }
}

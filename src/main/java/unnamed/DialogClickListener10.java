/*
 * Dialog button listener that runs a Runnable; whether the dialog is dismissed first depends on
 * the which field fixed at construction.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogClickListener10 implements DialogInterface.OnClickListener {
    public final int which;
    public final Runnable action;

    public DialogClickListener10(Runnable action, int which) {
        this.which = which;
        this.action = action;
    }

    // 0 only runs the action; any other value dismisses the dialog first
    @Override
    public final void onClick(DialogInterface dialog, int button) {
        // The clicked button argument is ignored, so every button of the dialog takes the same
        // branch.
        switch(this.which) {
            case 0:
                this.action.run();
                break;
            default:
                dialog.dismiss();
                this.action.run();
        }
    }

}

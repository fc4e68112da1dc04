/*
 * Dialog click listener whose behavior is chosen by an action code: code 0 dismisses the dialog,
 * and any other code does nothing.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener3 implements DialogInterface.OnClickListener {
    public final int action;

    private final void ignoreClick(DialogInterface dialog, int which) {
    }
    
    public DismissClickListener3(int action) {
        this.action = action;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked button index is ignored; only the action code decides.
        switch (this.action) {
            case 0:
                dialog.dismiss();
                return;
            default:
                return;
        }
    }
}

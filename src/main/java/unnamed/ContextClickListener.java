package unnamed;

import android.content.DialogInterface;

/**
 * OK on the reset-cache error message (kind 2, given the screen): the preferences were not cleared,
 * so unlike the success message's OK the app is not restarted; the message closes and the screen stays.
 */
public final class ContextClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public ContextClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

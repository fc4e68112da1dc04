/*
 * Passes the dialog's shared checked array, unchanged, to the builder's callback when OK is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

/** OK of a MultiChoiceDialogBuilder: its callback gets the checked rows. */
public final class MultiChoiceConfirmListener implements DialogInterface.OnClickListener {
    public final MultiChoiceDialogBuilder builder;
    public final boolean[] checked;

    public MultiChoiceConfirmListener(MultiChoiceDialogBuilder builder, boolean[] checked) {
        this.builder = builder;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With no callback set, OK does nothing beyond the dialog's own dismissal.
        if (builder.callback != null) {
            builder.callback.onChoiceConfirmed(checked);
        }
    }
}

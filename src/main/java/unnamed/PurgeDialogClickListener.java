/*
 * On any button click, restores the dialog's edit field to its current value and rewrites the
 * summary by formatting summaryFormat with that value; the which index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.dialogs.Dialog_PurgeAutoOrders;

public final class PurgeDialogClickListener implements DialogInterface.OnClickListener
{
    public final Dialog_PurgeAutoOrders dialog;

    public PurgeDialogClickListener(Dialog_PurgeAutoOrders dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.dialog.valueEditText.setText(this.dialog.currentValue);
        String format = String.format(this.dialog.summaryFormat, this.dialog.currentValue);
        this.dialog.setSummary(format);
    }
}

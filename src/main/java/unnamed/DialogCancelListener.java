/*
 * Dialog button listener whose behaviour depends on variant: 0 only reads DialogHolder.state and
 * leaves the dialog open, while any other value cancels the dialog, which also fires its cancel
 * listener.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener
{
    public final int variant;

    public DialogCancelListener(int variant)
    {
        this.variant = variant;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        switch (this.variant)
        {
            case 0 -> {
                int state = DialogHolder.state;
            }
            default -> {
                dialogInterface.cancel();
            }
        }
    }
}

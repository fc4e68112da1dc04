/*
 * Dialog click listener that dismisses the dialog whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

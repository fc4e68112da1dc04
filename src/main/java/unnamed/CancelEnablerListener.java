/*
 * Re-enables the stored view when the dialog it listens to is cancelled; a dismiss without a
 * cancel does not call it.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

public final class CancelEnablerListener implements DialogInterface.OnCancelListener {
    public final View view;

    public CancelEnablerListener(View view) {
        this.view = view;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.view.setEnabled(true);
    }
}

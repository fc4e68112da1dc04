/*
 * Dialog on the synchronize screen that runs a single MobileStatImportTask and re-enables the
 * given view when it is dismissed.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import fr.fendato.android.nd2.Act_Synchronize;

public final class LoadingDialog extends AlertDialog2 {
    public final View progressButton;

    public LoadingDialog(Act_Synchronize act_Synchronize, View view) {
        super(act_Synchronize);
        this.progressButton = view;
    }

    @Override
    public final void onDismissed(AlertDialog2 alertDialog2) {
    }

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        return new ProgressTaskBase[]{new MobileStatImportTask(context)};
    }

    @Override
    public final void dismiss() {
        // The view is re-enabled after the base dismiss, on every call to this method.
        super.dismiss();
        this.progressButton.setEnabled(true);
    }
}

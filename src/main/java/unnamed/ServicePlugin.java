/*
 * A dialog plugin that runs a single log-export task built with the FTP settings loaded by
 * ExportHelper, and sends a flag file once the dialog is dismissed.
 */
package unnamed;

import android.content.Context;

public final class ServicePlugin extends AlertDialog2 {
    @Override // unnamed.AlertDialog2
    public final ProgressTaskBase[] createTasks(Context context) {
        try {
            return new ProgressTaskBase[]{new ExportLogsTask(context, ExportHelper.loadFtpSettings(context, true), true)};
        } catch (Exception unused) {
            return new ProgressTaskBase[0];
        }
    }

    @Override // unnamed.AlertDialog2
    public final void onDismissed(AlertDialog2 alertDialog) {
        ExportHelper.sendFlagFile(this.context);
    }

    public ServicePlugin(Context context) {
        super(context);
    }
}

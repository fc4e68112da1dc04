package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.R;

/** The sync screen's export of the whole tablet configuration, in a progress dialog. */
public final class ConfigExportDialog extends AlertDialog2 {

    public ConfigExportDialog(Context context) {
        super(context);
    }

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        return new ProgressTaskBase[]{new ConfigExportTask(context)};
    }

    /** Shows the export dialog (dialog id 272, the configuration export). */
    public static void show(Context context) {
        AlertDialog2 dialog = new ConfigExportDialog(context);
        dialog.setTitle(R.string.lab_exportAllData);
        dialog.setIcon(R.drawable.ic_action_send);
        dialog.positiveButtonText = R.string.Synchronize_ExportComplete;
        dialog.negativeButtonText = R.string.msg_ExportNotComplete;
        dialog.showOnce(272);
    }
}

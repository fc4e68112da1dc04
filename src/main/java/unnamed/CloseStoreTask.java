package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import fr.fendato.android.nd2.R;

import java.util.ArrayList;

/**
 * The store closure's check (StoreSessionDialog.closeStore), as the framework's
 * AsyncVerifyTreatSharedFiles (DialogChangeUser) does it: the shared operations still waiting in
 * the FTP's shared-operations folder are listed. None: the closing validation opens. Some: the
 * user is told they are untreated, and OK opens the validation (DialogClickListener kind 4). An
 * error is shown the same way, with its text.
 */
public final class CloseStoreTask extends BackgroundTask {
    public final Object owner;

    public CloseStoreTask(StoreSessionDialog owner, Context context) {
        super(context, ProgressMode.PROGRESS_ON);
        this.owner = owner;
    }

    @Override
    public final String doInBackground(Object... params) {
        try {
            String folder = _myContext.getString(R.string.Ftp_Rep_App) + _myContext.getString(R.string.FTPExportFolder_SharedOp);
            ArrayList files = ExportHelper.listFiles(_myContext, ExportHelper.getExportDirectory(_myContext, true), folder, "", true);
            return files.isEmpty() ? "0" : "1";
        } catch (Exception e) {
            return StringUtils2.getMessage(e);
        }
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if ("0".equals(result)) {
            ((StoreSessionDialog) owner).launchStoreValidation();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(_myContext);
        builder.setTitle(R.string.MobilStore_Operation_SharedOp);
        if ("1".equals(result)) {
            builder.setMessage(R.string.shared_operation_untreated_Msg);
        } else {
            builder.setMessage(_myContext.getString(R.string.msg_error_load_shared_operation) + " " + result);
        }
        builder.setPositiveButton(android.R.string.ok, new DialogClickListener(this, 4));
        builder.show();
    }
}

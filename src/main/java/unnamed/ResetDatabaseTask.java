/*
 * Background task that deletes the local database and reports the outcome on the UI thread.
 * doInBackground returns an empty string on success, "FALSE" when deletion reports failure, or
 * error text when deletion throws. onPostExecute turns these three results into, in order: a
 * system-log restore followed by a restart dialog, a delete-error dialog, or a message showing the
 * error text. The static helpers wipe local data, and restartApp also ends the process.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

public final class ResetDatabaseTask extends BackgroundTask {

    public ResetDatabaseTask(Context context, ProgressMode progressMode, int dialogStyle) {
        super(context, progressMode, dialogStyle);
    }


    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null result counts as success, the same as the empty string.
        boolean resetSucceeded = result == null || result.isEmpty();
        if (resetSucceeded) {
            StringUtils3.applySetting(_myContext, true);
            String filesDirPath = BaseSession.getInstance().getFilesDirectory(_myContext);
            // The system log is restored, under its configured file name and database extension,
            // into the configured path resolved against the files directory.
            filesDirPath = BaseFormatter.resolvePath(_myContext.getString(R.string.nd_config_systemlog_path), filesDirPath);
            BaseFormatter.restoreFile(filesDirPath, _myContext.getString(R.string.nd_config_systemlog_filename), _myContext.getString(R.string.nd_config_extension_db));
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_myContext);
            String title = _myContext.getString(2132019661);
            dialogBuilder.setTitle(title);
            dialogBuilder.setMessage(_myContext.getString(R.string.nd_success_restart));
            DialogClickListener7 listener = new DialogClickListener7(this, 2);
            dialogBuilder.setPositiveButton(android.R.string.ok, listener);
            dialogBuilder.show();
            Toast.makeText(_myContext, "Base de données supprimée et systemlog restauré avec succès", Toast.LENGTH_SHORT).show();
        } else {
            boolean booleanResult = false;
            // Only the exact text FALSE selects the delete-error dialog; any other non-empty
            // result is shown to the user unchanged.
            if (result.equals("FALSE")) {
                booleanResult = true;
            }
            if (booleanResult) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_myContext);
                String title = _myContext.getString(2132019661);
                dialogBuilder.setTitle(title);
                dialogBuilder.setMessage(_myContext.getString(R.string.nd_delete_error));
                DialogClickListener3 listener = new DialogClickListener3(this, 0);
                dialogBuilder.setPositiveButton(android.R.string.ok, listener);
                dialogBuilder.show();
            } else {
                String ndErrorTitle = _myContext.getString(2132019661);
                DialogUtils.showMessage(_myContext, ndErrorTitle, result);
            }
        }
    }


    @Override
    public final String doInBackground(Object[] params) {
        try {
            boolean deleteSuccess = DatabaseProvider.deleteDatabase(_myContext);
            if (deleteSuccess) {
                return "";
            }
            return "FALSE";
        } catch (Exception e) {
            // Exceptions are turned into text here, so onPostExecute shows them in a message.
            return "Erreur : " + AppUtils.errorMessage(e);
        }
    }


    public static void restartApp(ResetDatabaseTask task) {
        ZipUtils.deleteLocalData(task._myContext);
        // Killing its own process ends the app right after the local data is removed; nothing
        // after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    public static void clearData(ResetDatabaseTask task) {
        ZipUtils.deleteLocalData(task._myContext);
    }
}

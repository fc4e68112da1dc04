/*
 * Background task shared by two screens, with mode choosing the work. Mode 0 reloads the filter
 * model and the family list of an Act_Filters screen. Any other mode clears the session and checks
 * the device lock for Act_Start. onPreExecute, doInBackground and onPostExecute all switch on the
 * same mode and cast target to the matching activity, so mode and target must stay paired as the
 * constructors set them. doInBackground reports through its returned string: for filters, null
 * means success. For startup, an empty string means success and the fixed text 'Tablette bloquée'
 * sends the screen to Act_Synchronize.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_Filters;
import fr.fendato.android.nd2.Act_Start;
import fr.fendato.android.nd2.Act_Synchronize;
import androidx.appcompat.app.AlertDialog;

public final class AsyncStartupTask extends BackgroundTask {
    /**
     * 0 selects the filter path and 1 the startup path; every switch here sends any value other
     * than 0 to the startup path.
     */
    public final int mode;
    /**
     * Activity the work runs for; it is cast to Act_Filters or Act_Start according to mode.
     */
    public final FragmentActivity target;

    /**
     * Startup constructor: start is kept as target, while owner, the progress mode and the
     * caller's message id go to the base task.
     */
    public AsyncStartupTask(Act_Start start, Act_Start owner, ProgressMode progressState, int messageId) {
        super(owner, progressState, messageId);
        mode = 1;
        target = start;
    }

    /**
     * Filter constructor; unlike the startup one, it gives the base task a fixed message resource
     * instead of a caller-supplied id.
     */
    public AsyncStartupTask(Act_Filters filters, Act_Filters owner, ProgressMode progressState) {
        super(owner, progressState, 2132019215);
        mode = 0;
        target = filters;
    }

    @Override
    public final String doInBackground(Object... objects) {
        int mode = this.mode;
        FragmentActivity activity = target;
        String error = null;
        switch (mode) {
            case 0:
                Act_Filters filters = (Act_Filters) activity;
                try {
                    // Filter rows are reloaded before the family table is queried, so both are
                    // fresh when onPostExecute binds them.
                    filters.filterModel.reloadFilter();
                    SearchFilters filterModel = filters.filterModel;
                    // GROUP BY gives one row per family code, sorted by designation, and LIBELLE
                    // builds display text in the form 'Designation (CODE)'.
                    filterModel.familyTable.open("SELECT PARCODEPARAM AS FILCRIVALUE, PARDESIGNATION, PARDESIGNATION || ' (' || PARCODEPARAM || ')' as LIBELLE  FROM ARTFAMILY GROUP BY PARCODEPARAM ORDER BY PARDESIGNATION;");
                    // The table is positioned on its first row, then listeners are notified so
                    // bound views pick up the new rows.
                    filterModel.familyTable.moveTo(0);
                    filterModel.familyTable.dataChanged();
                } catch (Exception exception) {
                    // A failure is logged with the current user and turned into a message; that
                    // non-null return makes onPostExecute show an error dialog.
                    EventLogger2.log(AsyncStartupTask.this._myContext, "AsyncLoadFilters", "ERROR", StringUtils2.stackTraceToString(exception), SessionManager.getInstance(AsyncStartupTask.this._myContext).currentUser);
                    error = StringUtils2.errorMessage(exception);
                }
                return error;
            default:
                Act_Start start = (Act_Start) activity;
                String result;
                try {
                    // The cached session instance is dropped and the manager marked not loaded
                    // before any check below runs.
                    BaseSession.instance = null;
                    SessionManager.getInstance(AsyncStartupTask.this._myContext).isLoaded = false;
                    Context context = AsyncStartupTask.this._myContext;
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    String key = context.getString(2132021284);
                    // Only when the boolean preference under this key is true is the log state
                    // reset and applySetting called with false.
                    if (defaultSharedPreferences.getBoolean(key, false)) {
                        SystemLogState.reset(AsyncStartupTask.this._myContext);
                        StringUtils3.applySetting(AsyncStartupTask.this._myContext, false);
                    }
                    // A locked device yields the fixed text that onPostExecute compares against;
                    // otherwise the empty string signals success.
                    if (ZipUtils.isLocked(AsyncStartupTask.this._myContext)) {
                        result = "Tablette bloquée";
                    } else {
                        result = "";
                    }
                } catch (Exception exception2) {
                    // This failure is logged with no user and also recorded; the result becomes
                    // the resource text plus the error, e.g. 'Text (detail )' with the space
                    // before the closing parenthesis.
                    EventLogger2.log(AsyncStartupTask.this._myContext, "Act_Start doInBackground", "ERROR", StringUtils2.stackTraceToString(exception2), null);
                    SessionManager.recordException(start.getApplicationContext(), exception2);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(start.getString(2132019957));
                    stringBuilder.append(" (");
                    stringBuilder.append(StringUtils2.errorMessage(exception2));
                    stringBuilder.append(" )");
                    result = stringBuilder.toString();
                }
                return result;
        }
    }

    @Override
    public final void onPostExecute(String result) {
        int mode = this.mode;
        FragmentActivity activity = target;
        switch (mode) {
            case 0:
                // In filter mode the base post-execute runs first, before any results are bound.
                super.onPostExecute(result);
                Act_Filters filters = (Act_Filters) activity;
                if (result == null) {
                    // The pad editor opens the screen on its key's filter (ID_FILTRE): the form binds the current row.
                    int keyFilter = filters.filterModel.filterTable.findRow(new String[]{"FILID"}, new String[]{String.valueOf(filters.getIntent().getIntExtra("ID_FILTRE", -1))});
                    // Only a positive row index moves the table, so a result of 0 or below leaves
                    // the current row and the spinner selection as they are.
                    if (keyFilter > 0) filters.filterModel.filterTable.moveToRow(keyFilter);
                    // A new handler is built over the reloaded model on every run.
                    filters.filterState = new FilterFragmentHandler(AsyncStartupTask.this._myContext, filters.filterModel, filters.emptyView);
                    Spinner spinner = filters.filterSpinner;
                    if (spinner != null) {
                        // The spinner reads straight from filterTable, so its positions equal
                        // table row indexes, which is why keyFilter can be reused as the
                        // selection.
                        spinner.setAdapter(new BaseRowStyler(AsyncStartupTask.this._myContext, 2131624346, filters.filterModel.filterTable));
                        if (keyFilter > 0) spinner.setSelection(keyFilter);
                    }
                } else {
                    String title = filters.getString(2132019945);
                    DialogUtils.showErrorDialog(AsyncStartupTask.this._myContext, title, result);
                }
                // The flag is cleared on both success and error, undoing what onPreExecute set.
                filters.adapterSet = false;
                return;
            default:
                Act_Start start = (Act_Start) activity;
                // Locked device: open the synchronize screen, close this one, then show a short
                // notice.
                if ("Tablette bloquée".equals(result)) {
                    super.onPostExecute(result);
                    start.startActivity(new Intent(start, Act_Synchronize.class));
                    StringUtils2.overrideActivityTransition(start);
                    start.finish();
                    StringUtils2.showShortToast(start.getApplicationContext(), "Tablette est bloquée par le BackOffice !");
                } else {
                    // Every other outcome first stores true under this preference key, even when
                    // an error dialog follows.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(start).edit();
                    editor.putBoolean(start.getString(2132020836), true);
                    editor.apply();
                    // A startupError held by the activity takes priority over result.
                    String startupError = start.startupError;
                    ExportSession ftpSettings = null;
                    if (startupError != null) {
                        try {
                            // A failure to load the settings is swallowed and leaves ftpSettings
                            // null, which maps to SENDFTP_FtpParamsError.
                            ftpSettings = ExportHelper.loadFtpSettings(start, false);
                        } catch (Exception unused) {
                        }
                        // The checks run in order (settings loaded, preference flag, writable
                        // external storage) and the first one that fails picks the status. For
                        // example, loaded settings with the flag false give
                        // SENDFTP_FtpConnexionError.
                        FtpResult status = ftpSettings == null ? FtpResult.SENDFTP_FtpParamsError : !ExportHelper.readPreferenceFlag(start) ? FtpResult.SENDFTP_FtpConnexionError : !StringUtils2.isExternalStorageWritable() ? FtpResult.SENDFTP_FtpMediaAccessError : FtpResult.SENDFTP_OK;
                        switch (status) {
                            case SENDFTP_OK:
                                try {
                                    // The settings are reloaded with true and the log export
                                    // started only when every check passes; an exception here is
                                    // ignored.
                                    new ExportLogsTask(start, ExportHelper.loadFtpSettings(start, true), true).execute();
                                    break;
                                } catch (Exception unused2) {
                                    break;
                                }
                            case SENDFTP_FtpConnexionError:
                                DialogUtils.showAlertDialog(start, 2132020044, 2132019970);
                                break;
                            case SENDFTP_FtpMediaAccessError:
                                DialogUtils.showAlertDialog(start, 2132020125, 2132020623);
                                break;
                            // SENDFTP_FtpParamsError shows no dialog of its own.
                            default:
                                break;
                        }
                        // Whatever the export status, the startup error is then shown after a
                        // header resource and a blank line.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(start);
                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append(start.getString(2132019974));
                        messageBuilder.append("\n\n");
                        messageBuilder.append(start.startupError);
                        alertDialogBuilder.setMessage(messageBuilder.toString());
                        alertDialogBuilder.setPositiveButton(2132018325, new DialogClickListener3(this, 2));
                        alertDialogBuilder.show();
                    } else if (!result.isEmpty()) {
                        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(start);
                        errorDialogBuilder.setTitle(2132018071);
                        errorDialogBuilder.setMessage(result);
                        errorDialogBuilder.setPositiveButton(2132018325, new DialogClickListener7(this, 4));
                        errorDialogBuilder.show();
                    } else {
                        // An empty result lets the intent extras choose between two automatic
                        // synchronization launches and the normal welcome screen.
                        BaseBundle extras = start.getIntent().getExtras();
                        // Both automatic branches set a fixed user from a resource, log the action
                        // and open Act_Synchronize with FLAG_ACTIVITY_CLEAR_TASK and the action as
                        // an extra. They differ only in the extra flag checked and the action
                        // resource.
                        if (extras != null && extras.getBoolean(start.getString(2132017429))) {
                            SessionManager.getInstance(AsyncStartupTask.this._myContext).setCurrentUser(AsyncStartupTask.this._myContext, new NamedFlag(start.getString(2132017416), "", 0));
                            String action = start.getString(2132018025);
                            EventLogger2.log(start.getApplicationContext(), "AutoImportExportReceiver", action, "onReceive AlarmAutoImportExport BroadcastReceiver", null);
                            Intent intent = new Intent(start, Act_Synchronize.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra(start.getString(2132017424), action);
                            start.startActivity(intent);
                        } else if (extras != null && extras.getBoolean(start.getString(2132017428))) {
                            SessionManager.getInstance(AsyncStartupTask.this._myContext).setCurrentUser(AsyncStartupTask.this._myContext, new NamedFlag(start.getString(2132017416), "", 0));
                            String action = start.getString(2132018024);
                            EventLogger2.log(start.getApplicationContext(), "AutoImportExportReceiver", action, "onReceive AlarmAutoImportExport BroadcastReceiver", null);
                            Intent intent = new Intent(start, Act_Synchronize.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra(start.getString(2132017424), action);
                            start.startActivity(intent);
                        } else {
                            // In the normal start, the welcome screen opens and this activity
                            // finishes so it does not stay behind it.
                            start.startActivity(new Intent(start, ActWelcome.class));
                            StringUtils2.overrideActivityTransition(start);
                            start.finish();
                        }
                    }
                    // On this path the base post-execute runs last, after the dialogs or
                    // navigation.
                    super.onPostExecute(result);
                }
                return;
        }
    }

    @Override
    public void onPreExecute() {
        switch (this.mode) {
            case 0:
                super.onPreExecute();
                Act_Filters filters = (Act_Filters) this.target;
                // Filter mode raises adapterSet and detaches the spinner adapter while data
                // reloads; onPostExecute lowers the flag and attaches a new adapter.
                filters.adapterSet = true;
                Spinner spinner = filters.filterSpinner;
                if (spinner != null) {
                    spinner.setAdapter(null);
                    return;
                }
                return;
            default:
                super.onPreExecute();
                return;
        }
    }
}

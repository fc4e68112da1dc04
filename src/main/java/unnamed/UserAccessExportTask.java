/*
 * Exports the USERACCESS table as a zipped CSV over FTP, with numbered progress steps. The
 * constructor opens the table query. buildResult writes the CSV, zips it as
 * prefix_timestamp_tabletId.zip, sends it with the loaded FTP settings and deletes both local
 * files. It publishes steps 1 to 9 to match getProgressTotal. Any failure is logged and becomes
 * the returned message, while success returns an empty string. onPostExecute closes the table
 * after the parent's handling.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public final class UserAccessExportTask extends ProgressTaskBase {

    /**
     * Opened in the constructor and closed in onPostExecute, so it stays open for the whole task.
     */
    public final UserAccessTable database;

    /**
     * Becomes the first part of the zip name, before the timestamp and tablet id.
     */
    public final CharSequence prefix;

    public UserAccessExportTask(Context context, CharSequence charSequence) {
        super(context, ProgressMode.PROGRESS_OFF);
        this.database = new UserAccessTable(context, 1);
        // The query runs on the thread that creates the task, before execute is called.
        this.database.table.open("SELECT * FROM USERACCESS");
        this.prefix = charSequence;
    }

    @Override
    public final String buildResult() {
        SessionManager sessionManager = SessionManager.getInstance(this._myContext);
        String timestamp = MessageFormatter.formatNow(new SimpleDateFormat("ddMMyyyy_HHmmss"));
        String exportDir = sessionManager.getExportDirectory(this._myContext);
        try {
            ExportSession session = ExportHelper.loadFtpSettings(this._myContext, true);
            // Limits the FTP send below to three attempts.
            session.maxAttempts = 3;
            ExportHelper.ensureTerminalFileAbsent(session, this._myContext);
            EventLogger2.log(this._myContext, "ThreadExportDataUserAccess", "", "Début d'export des droits utilisateurs", sessionManager.currentUser);
            String format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
            StringBuilder sb3 = new StringBuilder();
            sb3.append(this._myContext.getString(2132018055));
            sb3.append(" ");
            sb3.append(format);
            // The second element is the step number out of the 9 that getProgressTotal reports.
            publishProgress(new String[]{sb3.toString(), Integer.toString(1)});
            publishProgress(new String[]{this._myContext.getString(2132018047), Integer.toString(2)});
            try {
                EventLogger2.log(this._myContext, "ThreadExportDataUserAccess", "", "Début export droits utilisateurs", sessionManager.currentUser);
                // For prefix "UA" and tablet id "T1", the name is UA_<timestamp>_T1.zip.
                String zipName = new StringBuilder().append(this.prefix).append("_").append(timestamp).append("_").append(StringUtils3.getTabletId(sessionManager.appContext)).append(".zip").toString();
                publishProgress(new String[]{this._myContext.getString(2132019990), Integer.toString(3)});
                // A false result throws here, and the catch below turns it into the error path.
                if (ColumnRegistry.exportToCsv(this._myContext, this.database.table, "UserAccess.csv", false, exportDir, true, false)) {
                    publishProgress(new String[]{this._myContext.getString(2132018068), Integer.toString(4)});
                    publishProgress(new String[]{this._myContext.getString(2132019868), Integer.toString(5)});
                    publishProgress(new String[]{this._myContext.getString(2132018057), Integer.toString(6)});
                    // exportDir is joined directly to the file name, so it must already end with a
                    // separator.
                    if (ZipUtils.zip(zipName, exportDir, new String[]{exportDir + "UserAccess.csv"})) {
                        publishProgress(new String[]{this._myContext.getString(2132018070), Integer.toString(7)});
                        publishProgress(new String[]{this._myContext.getString(2132018056), Integer.toString(8)});
                        try {
                            ExportHelper.sendFilesThroughFtp(this._myContext, List.of(exportDir), List.of(zipName), this._myContext.getString(2132017560), List.of("../" + this._myContext.getString(2132017553)), session, this._myContext.getString(2132017567), this._myContext.getString(2132017568), new CsvImporter(this, 21));
                        } catch (Exception e) {
                            // An FTP failure is rethrown with a resource prefix so the error
                            // progress shows its cause.
                            throw new Exception(this._myContext.getString(2132018075) + " : " + StringUtils2.getMessage(e));
                        }
                        publishProgress(new String[]{this._myContext.getString(2132019939), Integer.toString(9)});
                        Calendar instance = Calendar.getInstance();
                        String format2 = new SimpleDateFormat("hh:mm:ss").format(instance.getTime());
                        EventLogger2.log(this._myContext, "USERACCESS", "", "Export à " + format2, sessionManager.currentUser);
                        // The local CSV and zip are deleted only after a successful send. On any
                        // failure they stay in exportDir.
                        FileUtils.deleteFile(this._myContext, exportDir, "UserAccess.csv");
                        FileUtils.deleteFile(this._myContext, exportDir, zipName);
                    } else {
                        throw new Exception(this._myContext.getString(2132018076));
                    }
                } else {
                    throw new Exception(this._myContext.getString(2132018073));
                }
            } catch (Exception e2) {
                // Error progress carries three elements, unlike the two-element step updates.
                publishProgress(new String[]{this._myContext.getString(2132018427) + " : " + StringUtils2.getMessage(e2), "", this._myContext.getString(2132018014)});
                EventLogger2.log(this._myContext, "ThreadExportDataUserAccess", "ERROR", StringUtils2.getStackTraceString(e2), sessionManager.currentUser);
                // The detailed cause is replaced by a generic message. The outer catch logs the
                // failure again and returns that message.
                throw new Exception(this._myContext.getString(2132019959));
            }
            publishProgress(new String[]{this._myContext.getString(2132018067)});
            // An empty string signals success.
            return "";
        } catch (Exception e3) {
            // This also catches failures from loading the FTP settings or from the terminal-file
            // check, which happen before any progress is shown.
            String message = SqlBuilder.buildErrorMessage(this._myContext, 2132018427, new StringBuilder(), " : ", e3);
            EventLogger2.log(this._myContext, "ThreadExportDataUserAccess", "ERROR", StringUtils2.getStackTraceString(e3), sessionManager.currentUser);
            return message;
        }
    }

    @Override
    public final void onPostExecute(String str) {
        super.onPostExecute(str);
        // The table closes after the parent's handling, whether the export succeeded or not.
        DatabaseHelper.closeAll(this.database);
    }

    @Override
    public final int getProgressTotal() {
        // Matches step 9, the highest step number buildResult publishes.
        return 9;
    }

    /**
     * Lets code outside this class publish progress through this task.
     */
    public static void forwardProgress(UserAccessExportTask userAccessExportTask, String[] objArr) {
        userAccessExportTask.publishProgress(objArr);
    }
}

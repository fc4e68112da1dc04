/*
 * Background task that first prepares and writes export data, then exports two database tables to
 * timestamped CSV files in the cache directory. It zips those files with extra files and a
 * device-information file, hands the archive to the mail step, then deletes the temporary files.
 * The constructor fixes the tables and their sort orders, and buildResult runs the whole pipeline,
 * publishing message and percentage pairs as progress. It returns an empty string on success and a
 * logged, localized error message on failure.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExportLogsTask extends ProgressTaskBase {

    /**
     * Session handed to the mail step and finished afterwards; the constructor sets its
     * maxAttempts to 3.
     */
    public final ExportSession settings;
    public final String exportTitle;

    /**
     * Names resolved against the files directory and added to the archive; it holds a single
     * entry, built from the logcat filename resource followed by .csv.
     */
    public final List extraFiles;

    /**
     * Taken from the isAuto flag; when true, the archive itself is also deleted from the cache
     * after sending.
     */
    public final boolean includeZip;

    /**
     * Maps each table name to its ORDER BY clause; each key yields one CSV, visited in HashMap
     * order, so file order is unspecified.
     */
    public final HashMap tableOrders = new HashMap();


    public ExportLogsTask(Context base, ExportSession s, boolean isAuto) {
        super(base);
        String title = base.getString(R.string.exportName);
        tableOrders.put("LOG", "LOGNOLOG DESC");

        this.settings = s;
        s.maxAttempts = 3;
        exportTitle = title;
        extraFiles = Arrays.asList(new String[]{MessageFormatter.appendResource(base, R.string.defaultLogcatFilename, new StringBuilder(), ".csv")});
        includeZip = isAuto;

        tableOrders.put("LOGTPE", "LTPNOLOG DESC");
    }

    // Lets callbacks outside the task report progress.
    public static void postProgress(ExportLogsTask task, String[] values) {
        task.publishProgress(values);
    }

    @Override
    public final String buildResult() {
        SessionManager.getInstance(_myContext);
        // If this first phase fails, the stack trace is logged and the method returns at once,
        // before any CSV exists and without touching the session.
        try {
            ExportHelper.writeExportData(ExportHelper.prepareExportData(_myContext, true), _myContext);
        } catch (Exception e) {
            EventLogger2.log(_myContext, "ThreadExportLogs", "ERROR", StringUtils2.stackTraceOf(e), null);
            return _myContext.getString(R.string.errorExportFinishedWithError)+" "+ StringUtils2.messageOf(e);
        }
        ExportSession s = settings;
        String cacheDir = BaseSession.getInstance().getCacheDirectory(_myContext);
        String filesDir = BaseSession.getInstance().getFilesDirectory(_myContext);
        // Becomes true only after the mail step and cleanup succeed; the finally block reads it.
        boolean sent = false;
        try {
            publishProgress(new String[]{_myContext.getString(R.string.exportExportStarted) + " " + DateUtils.now(), "0"});
            // Export log files
            DateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
            // Collects every file to zip in order (CSV paths, then extra files, then the
            // device-info file); the same list later drives cleanup.
            ArrayList paths = new ArrayList();
            SQLiteDatabase cachedReadableDatabase = DatabaseProvider.getDatabase(_myContext);
            String name;
            for (Map.Entry entry : (Set<Map.Entry>) tableOrders.entrySet()) {
                // The timestamp is taken per table, giving names such as LOG_ followed by the
                // 15-character ddMMyyyy_HHmmss stamp and .csv.
                name = ((String) entry.getKey() + "_" + simpleDateFormat.format(new Date()));
                String fileName = (name + ".csv");
                paths.add(cacheDir+ fileName);
                // Reads the whole table, only sorted by the mapped clause; for example, LOG is
                // ordered by LOGNOLOG descending.
                Cursor rawQuery = cachedReadableDatabase.query((String) entry.getKey(), null, null, null, null, null, (String) entry.getValue(), null);
                boolean written = false;
                // The cursor is closed on both paths, and an export exception is rethrown with the
                // localized file-creation message for the outer catch.
                try {
                    publishProgress(new String[]{_myContext.getString(R.string.exportCreateFile), "1"});
                    written = StringUtils2.exportCursor(_myContext, rawQuery, fileName, cacheDir, true);
                    rawQuery.close();
                } catch (Exception e) {
                    rawQuery.close();
                    throw new Exception(_myContext.getString(R.string.errorExportFileCreation) + " : " + StringUtils2.messageOf(e));
                }
                // A false return with no exception still aborts the whole export.
                if (!written) {
                    throw new Exception(_myContext.getString(R.string.errorExportFileCreation));
                }
                // Reported once per table, so with two tables 30 is published twice.
                publishProgress(new String[]{_myContext.getString(R.string.exportCreateFileDone), "30"});
            }
            File f = ExportHelper.createDeviceInfoFile(_myContext);
            // The name variable is reused here as the archive's file name.
            name = _myContext.getString(R.string.defaultSystemInformationFilename) + ".zip";
            publishProgress(new String[]{_myContext.getString(R.string.exportAddExtraFiles), "32"});
            List list = extraFiles;
            if (list != null && !list.isEmpty()) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    paths.add(filesDir + ((String) it.next()));
                }
            }
            paths.add(f.getAbsolutePath());
            // Copied into an array for the zip call, keeping insertion order.
            String[] files = new String[paths.size()];
            for (int i = 0; i < paths.size(); i++) {
                files[i] = (String) paths.get(i);
            }

            // A leftover archive with the same name is deleted before zipping.
            File file = new File(cacheDir + name);
            if (file.exists()) {
                file.delete();
            }
            if (!ZipUtils.zip(name, cacheDir, files)) {
                throw new Exception(_myContext.getString(R.string.errorExportZipRightsProblem));
            }
            publishProgress(new String[]{_myContext.getString(R.string.exportCreateArchiveDone), "40"});
            publishProgress(new String[]{_myContext.getString(R.string.exportGetMailForArchive), "60"});
            try {
                // The archive's directory and name go as one-element lists; any failure is
                // rewrapped with the localized send-mail message.
                ExportHelper.sendMail(_myContext, Arrays.asList(new String[]{cacheDir}), Arrays.asList(new String[]{name}), exportTitle, Arrays.asList(new String[]{""}), s, new AccessibilityProviderCompat(this, 16));
            } catch (Exception e) {
                throw new Exception(_myContext.getString(R.string.errorSendMail) + " : " + StringUtils2.messageOf(e));
            }
            // Cleanup runs only after the mail step returned without an exception.
            for (String fileName : (ArrayList<String>) paths) {
                FileUtils.deleteFile(_myContext, cacheDir, fileName);
            }
            if (includeZip) {
                FileUtils.deleteFile(_myContext, cacheDir, name);
            }
            publishProgress(new String[]{_myContext.getString(R.string.exportMailInProgress), "80"});
            sent = true;
            publishProgress(new String[]{_myContext.getString(R.string.exportMailInProgressDone), "90"});
            publishProgress(new String[]{_myContext.getString(R.string.exportExportFinishedWithSuccess) + " " + DateUtils.now(), "100"});
            FileUtils.deleteFile(_myContext, f);
            return "";
        } catch (Exception e) {
            String message = _myContext.getString(R.string.errorExportFinishedWithError) + " " + e.getMessage();
            BaseFormatter.logError(_myContext, "ThreadExportLogs", "ERROR", message, "");
            return message;
        } finally {
            // the session is finished only once the archive was handed to the mail step
            if (sent) {
                try {
                    // Errors here are swallowed so that they cannot replace the value the try
                    // block already returned.
                    ExportHelper.finishSession(s, _myContext);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final int getProgressTotal() {
        return 0;
    }
}

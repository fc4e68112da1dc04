/*
 * Imports user access rights from a remote archive, reporting eight progress steps. The task
 * connects with the stored settings and enters the terminal's folder, and it stops if either of
 * two entries already exists there. It then uploads an empty marker, lists the rights folder and
 * blocks on lock while onProgressUpdate shows a zip choice. The chosen zip is downloaded, the
 * marker removed, the zip unpacked and the UserAccess table replaced from UserAccess.csv.
 * buildResult returns "" on success, or an error message otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;
import androidx.appcompat.app.AlertDialog;

public final class ImportUserAccessTask extends ProgressTaskBase
{
    public final SQLiteDatabase database;

    public final Resources resources;

    /**
     * This is the monitor that buildResult waits on while the file choice dialog is open.
     */
    public final Object lock = new Object();

    /**
     * Holds the remote listing, which onProgressUpdate narrows to zip entries so that dialog
     * indexes match this list.
     */
    public ArrayList selectableFiles;

    /**
     * Stays null unless an entry is chosen; null means nothing is imported.
     */
    public ArchiveEntry selectedFile;

    @Override
    public final int getProgressTotal() {
        // Matches the step numbers 1 to 8 sent as the second progress value.
        return 8;
    }

    @Override
    public final String buildResult() {

        SessionManager sessionManager = SessionManager.getInstance(_myContext);
        // This throws NullPointerException when no user is logged in; the call sits outside the
        // try, so that failure escapes instead of becoming an error message.
        sessionManager.currentUser.getClass();

        EventLogger2.log(_myContext, "ThreadImportDataUserAccess", "", "D\u00e9but d'import des droits utilisateurs", SessionManager.getInstance(_myContext).currentUser);

        // The reader is created before the try so the catch can check its connection.
        ArchiveReader archiveReader = new ArchiveReader(15);
        try {
            publishProgress(new String[] { resources.getString(2132019860) + " " + DateUtils.now(), Integer.toString(1) });
            publishProgress(new String[] { resources.getString(2132019884), Integer.toString(2) });

            ExportSession exportSession = ExportHelper.loadFtpSettings(_myContext, true);
            try {
                archiveReader.applySettings(exportSession, _myContext);
            } catch (Exception e) {
                // Each remote stage wraps its failure in a resource message plus the cause, so the
                // returned error names the stage that failed.
                throw new Exception(resources.getString(2132019948) + " : " + StringUtils2.getMessage(e));
            }

            // The folder is two resource strings followed directly by the terminal id, with no
            // separator added.
            String fullArchiveName = resources.getString(2132017568) + resources.getString(2132017567) + exportSession.terminalId;
            try {
                archiveReader.changeWorkingDirectory(fullArchiveName);
            } catch (Exception e) {
                throw new Exception(resources.getString(2132019947) + " " + fullArchiveName + " : " + StringUtils2.getMessage(e));
            }

            String fileName = resources.getString(2132022049);
            boolean hasFile = false;
            try {
                hasFile = archiveReader.directoryExists(fileName, fullArchiveName);
            } catch (Exception e) {
                throw new Exception(resources.getString(2132018521) + " : " + StringUtils2.getMessage(e));
            }
            // If the first entry exists, the preference flag is set to true (written only when it
            // is not already true) and the import stops with that message.
            if (hasFile) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
                if (!sharedPreferences.getBoolean(resources.getString(2132020840), false)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(resources.getString(2132020840), true);
                    editor.apply();
                }
                throw new Exception(resources.getString(2132018521));
            }
            fileName = resources.getString(2132018525);

            boolean hasUserFile = false;
            try {
                hasUserFile = archiveReader.directoryExists(fileName, fullArchiveName);
            } catch (Exception e) {
                throw new Exception(resources.getString(2132018087) + " : " + StringUtils2.getMessage(e));
            }
            // The second entry existing also stops the import, but sets no flag.
            if (hasUserFile) {
                throw new Exception(resources.getString(2132018087));
            }

            fileName = resources.getString(2132018577);
            String fileToMove = sessionManager.getExportDirectory(_myContext);
            // From here on fileName names the empty marker, which every later deleteRemoteFile
            // call removes.
            FileUtils.createEmptyFileIn(fileToMove, fileName);
            try {
                // The local path is the export directory string joined directly to the name.
                archiveReader.uploadFile(fileToMove.concat(fileName), fileName, fullArchiveName,  null);
            } catch (Exception e) {
                throw new Exception(resources.getString(2132017414) + " : " + StringUtils2.getMessage(e));
            }

            publishProgress(new String[] { resources.getString(2132019944), Integer.toString(3) });
            // The trailing "/" lets entry names be appended directly.
            String internalFolder = resources.getString(2132017568) + resources.getString(2132017567) + _myContext.getString(2132017319) + "/";
            try {
                selectableFiles = archiveReader.listFiles(internalFolder, "");
            } catch (Exception e) {
                // The marker uploaded above is taken back when the rights' folder can't be listed.
                ExportHelper.deleteRemoteFile(_myContext, archiveReader, fileName, fullArchiveName);
                throw e;
            }
            // With an empty listing no dialog is shown and the task does not wait.
            if (!selectableFiles.isEmpty()) {
                publishProgress(new String[] { "SelectFiles" });
                // An interrupt during the wait throws InterruptedException, which the outer catch
                // turns into an error message.
                synchronized (lock) {
                    lock.wait();
                }
            }
            // A null selection, from a cancel or an empty list, takes the marker back (the else
            // below), skips straight to the final step and still reports success.
            if (selectedFile != null) {
                publishProgress(new String[]{resources.getString(2132019858), Integer.toString(4)});
                String entryName = selectedFile.name;
                String importFolder = sessionManager.getImportDirectory(_myContext);
                try {
                    publishProgress(new String[]{resources.getString(2132019854), ""});
                    // The finally removes the marker whether or not the download succeeds.
                    try {
                        archiveReader.downloadFile(internalFolder + entryName, importFolder, entryName, new AccessibilityProviderCompat(this, 17));
                    } catch (Exception e) {
                        throw new Exception(resources.getString(2132019951) + " : " + StringUtils2.getMessage(e));
                    }
                } finally {

                    ExportHelper.deleteRemoteFile(_myContext, archiveReader, fileName, fullArchiveName);
                }

                publishProgress(new String[]{resources.getString(2132019924), Integer.toString(5)});
                publishProgress(new String[]{resources.getString(2132019870), ""});
                // unzip returning false becomes an error.
                if (!ZipUtils.unzip(importFolder + entryName, importFolder)) {
                    throw new Exception(resources.getString(2132019962));
                }

                publishProgress(new String[]{resources.getString(2132019940), Integer.toString(6)});
                String[] strArray = new String[1];
                strArray[0] = "UserAccess";
                // Clearing and re-importing share one transaction: if the CSV import throws,
                // endTransaction without setTransactionSuccessful rolls back, so the old rights
                // stay.
                database.beginTransaction();
                try {
                    StringUtils2.clearTables(database, strArray);

                    publishProgress(new String[]{resources.getString(2132020000) + " UserAccess" + resources.getString(2132020003), ""});
                    new CsvImporter(5).importCsv(_myContext, importFolder + "UserAccess.csv", "UserAccess", database);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The local CSV and zip are removed only after a successful import; an exception
                // before this point skips the deletes.
                FileUtils.deleteFile(_myContext, importFolder, "UserAccess.csv");
                FileUtils.deleteFile(_myContext, importFolder, entryName);
                publishProgress(new String[]{resources.getString(2132020000) + " UserAccess: OK !", Integer.toString(7)});

                try {
                    // A failure here is reported as an error even though the import has already
                    // been committed.
                    archiveReader.enablePassiveMode();
                } catch (Exception e) {
                    throw new Exception(resources.getString(2132019946) + " : " + StringUtils2.getMessage(e));
                }
            } else {
                ExportHelper.deleteRemoteFile(_myContext, archiveReader, fileName, fullArchiveName);
            }
            publishProgress(new String[]{resources.getString(2132019929) + " " + DateUtils.now(), Integer.toString(8)});
            EventLogger2.log(_myContext, "ThreadImportDataUserAccess", "", "Fin d'import de droits utilisateurs avec succ\u00e8s", sessionManager.currentUser);
            return "";
        } catch (Exception e) {
            // On failure, passive mode is switched off only if still connected, and that call's
            // own failure is ignored so the original error is the one reported.
            if (archiveReader.isConnected()) {
                try {
                    archiveReader.disablePassiveMode();
                } catch (Exception ignored) {
                }
            }
            String errorMessage = resources.getString(2132018071) + " " + StringUtils2.getMessage(e);
            // The log gets the full stack trace while the caller receives the short message.
            EventLogger2.log(_myContext, "ThreadImportDataUserAccess", "ERROR", StringUtils2.getStackTrace(e), sessionManager.currentUser);
            return errorMessage;
        }
    }

    @Override
    public final void onProgressUpdate(String... values) {
        // A single "SelectFiles" value triggers the dialog; every other update goes to the base
        // class.
        if (values.length == 1 && Objects.equals(values[0], "SelectFiles")) {
            ArrayList filteredItems = new ArrayList();
            ArrayList archives = new ArrayList();
            for (ArchiveEntry item : (ArrayList<ArchiveEntry>) selectableFiles) {
                String value = item.name;
                // "rights.zip" and "A.ZIP" match, since (?i) ignores case in the extension; "my
                // rights.zip" does not (spaces excluded) and neither does "data.zip.bak".
                if (Pattern.matches("([^\\s]+(\\.(?i)(zip))$)", value)) {
                    filteredItems.add(value);
                    archives.add(item);
                }
            }
            // The dialog lists only the filtered names; the choice (DialogClickListener3) takes its
            // index in selectableFiles, so that list keeps the same entries.
            selectableFiles = archives;
            CharSequence[] chars = (CharSequence[]) filteredItems.toArray(new CharSequence[filteredItems.size()]);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_myContext);
            alertDialogBuilder.setTitle(2132018473);

            // Cancelling the choice wakes the worker with no file selected, so the import stops.
            alertDialogBuilder.setOnCancelListener(dialog -> {
                synchronized (lock) {
                    lock.notifyAll();
                }
            });

            // The item click handler is DialogClickListener3 with case 6.
            alertDialogBuilder.setItems(chars, new DialogClickListener3(this, 6));
            alertDialogBuilder.show();
        } else {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Lets code that holds this task publish progress through it.
     */
    public static void publishProgressFrom(ImportUserAccessTask importHelper, String[] progressUpdates) {
        importHelper.publishProgress(progressUpdates);
    }

    public ImportUserAccessTask(Context context) {
        super(context);
        // The database and resources are resolved once here, and resources comes from the
        // _myContext that super sets.
        this.database = DatabaseProvider.getDatabase(context);
        this.resources = _myContext.getResources();
    }
}

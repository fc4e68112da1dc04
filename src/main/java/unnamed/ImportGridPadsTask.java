/*
 * Background task that imports XML files from a remote archive server into the app's temp
 * directory, reporting seven numbered progress steps. buildResult connects with the saved transfer
 * settings and enters the terminal's session directory. It refuses to run when either of two
 * marker directories exists, and uploads a lock file that a finally block removes. Files already
 * present locally go into pending; the worker thread then posts a SelectFiles value and waits on
 * lock, while onProgressUpdate answers that value on the UI thread with a multi-choice dialog. The
 * result is an empty string on success, otherwise an error message.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public final class ImportGridPadsTask extends ProgressTaskBase {
    public static final int initialValue;
    /**
     * Entries whose local file already exists; filled by the worker thread, used to build the
     * dialog labels, then iterated for download after the wait.
     */
    public final ArrayList pending = new ArrayList();
    /**
     * Monitor the worker waits on after posting SelectFiles; the wait ends only when another
     * thread calls notify on it.
     */
    public final Object lock = new Object();
    /**
     * A field initializer runs after the superclass constructor, so _myContext must already be set
     * by then.
     */
    public final Resources resources = this._myContext.getResources();

    static {
        initialValue = 0;
    }

    public ImportGridPadsTask(Context context) {
        super(context);
    }

    /**
     * Both relays give static access to publishProgress, so code outside this class can post
     * progress values through a task reference.
     */
    public static void relayProgress(ImportGridPadsTask task, String[] values) {
        task.publishProgress(values);
    }

    public static void relayProgressUpdate(ImportGridPadsTask task, String[] values) {
        task.publishProgress(values);
    }

    @Override
    public int getProgressTotal() {
        // Matches the seven numbered progress steps posted by buildResult.
        return 7;
    }

    /**
     * Both paths are canonicalized, which resolves .. segments. A name like ../x.xml therefore
     * lands outside base and yields false, and a name that resolves to base itself also yields
     * false.
     */
    private static boolean isInsideDirectory(String baseDir, String name) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        return !target.equals(base) && target.toPath().startsWith(base.toPath());
    }

    @Override
    public String buildResult() {
        int downloaded = 0;
        SessionManager sessionManager = SessionManager.getInstance(this._myContext);
        Context context = this._myContext;
        EventLogger2.log(context, "ThreadImportGridPads", "", "Début d'import des claviers paramètrables", sessionManager.currentUser);
        ArchiveReader archiveReader = new ArchiveReader(15);
        try {
            // Each progress update is a message plus a step number out of getProgressTotal.
            this.publishProgress(new String[]{this.resources.getString(2132019860) + " " + DateUtils.currentTimestamp(), Integer.toString(1)});
            this.publishProgress(new String[]{this.resources.getString(2132019884), Integer.toString(2)});
            ExportSession session = ExportHelper.loadFtpSettings(this._myContext, true);
            try {
                archiveReader.applySettings(session, this._myContext);
            } catch (Exception e) {
                // Each remote step rethrows with its own localized prefix, so the outer catch
                // reports which step failed.
                throw new Exception(this.resources.getString(2132019948) + " : " + StringUtils2.getMessage(e));
            }
            String sessionDir = this.resources.getString(2132017568) + this.resources.getString(2132017567) + session.terminalId;
            try {
                archiveReader.changeWorkingDirectory(sessionDir);
            } catch (Exception e) {
                throw new Exception(this.resources.getString(2132019947) + " " + sessionDir + " : " + StringUtils2.getMessage(e));
            }
            String firstMarker = this.resources.getString(2132022049);
            boolean firstMarkerExists;
            try {
                firstMarkerExists = archiveReader.directoryExists(firstMarker, sessionDir);
            } catch (Exception e) {
                throw new Exception(this.resources.getString(2132018521) + " : " + StringUtils2.getMessage(e));
            }
            // When the first marker exists, a boolean preference is set to true (written only if
            // not already true) and the import aborts.
            if (firstMarkerExists) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this._myContext);
                if (!defaultSharedPreferences.getBoolean(this.resources.getString(2132020840), false)) {
                    SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                    edit.putBoolean(this.resources.getString(2132020840), true);
                    edit.apply();
                }
                throw new Exception(this.resources.getString(2132018521));
            }
            String secondMarker = this.resources.getString(2132018525);
            boolean secondMarkerExists;
            try {
                secondMarkerExists = archiveReader.directoryExists(secondMarker, sessionDir);
            } catch (Exception e) {
                throw new Exception(this.resources.getString(2132018087) + " : " + StringUtils2.getMessage(e));
            }
            // The second marker aborts the import without touching preferences.
            if (secondMarkerExists) {
                throw new Exception(this.resources.getString(2132018087));
            }
            String lockFile = this.resources.getString(2132018577);
            String appDirectory = sessionManager.getAppDirectory(this._myContext);
            // The lock file is created empty locally and uploaded into the session directory
            // before any download starts.
            FileUtils.createEmptyFileIn(appDirectory, lockFile);
            try {
                archiveReader.uploadFile(appDirectory.concat(lockFile), lockFile, sessionDir, null);
            } catch (Exception e) {
                throw new Exception(this.resources.getString(2132017414) + " : " + StringUtils2.getMessage(e));
            }
            this.publishProgress(new String[]{this.resources.getString(2132019944), Integer.toString(3)});
            this.publishProgress(new String[]{this.resources.getString(2132019855), Integer.toString(4)});
            // The finally below deletes the remote lock file whether the downloads succeed or
            // throw.
            try {
                String rootTempDir = sessionManager.getTempDirectory(this._myContext);
                // Built from the same two resource prefixes as sessionDir but with a different
                // suffix, and ending in a slash so file names can be appended.
                String remoteDir = this.resources.getString(2132017568) + this.resources.getString(2132017567) + this.resources.getString(2132017316) + "/";
                for (ArchiveEntry archiveEntry : (ArrayList<ArchiveEntry>) archiveReader.listFiles(remoteDir, "")) {
                    String fileName = archiveEntry.name;
                    File file = new File(rootTempDir, fileName);
                    String remotePath = remoteDir + fileName;
                    try {
                        // For an entry a.xml, the images directory name is a_images.
                        String baseName = fileName.replace(".xml", "");
                        StringBuilder sb = new StringBuilder();
                        sb.append(baseName);
                        sb.append("_images");
                        String imagesDir = sb.toString();
                        // Both the XML name and its images directory name must resolve strictly
                        // inside the temp directory; otherwise the whole import fails, with the
                        // file name as the message.
                        if (!isInsideDirectory(rootTempDir, fileName) || !isInsideDirectory(rootTempDir, imagesDir)) {
                            throw new Exception(fileName);
                        }
                        // Images are fetched here only for files not yet present locally; pending
                        // files get theirs in the second loop.
                        if (!file.exists() && archiveReader.directoryExists(imagesDir, remoteDir)) {
                            String localImagesDir = rootTempDir + imagesDir;
                            FileUtils.deleteRecursively(new File(localImagesDir));
                            archiveReader.downloadDirectory(remoteDir + imagesDir + "/", rootTempDir + imagesDir);
                        }
                        // Files already present are deferred to pending, while new ones are
                        // downloaded now and counted.
                        if (file.exists()) {
                            this.pending.add(archiveEntry);
                        } else {
                            archiveReader.downloadFile(remotePath, rootTempDir, fileName, new CsvImporter(this, 16));
                            downloaded++;
                        }
                    } catch (Exception e) {
                        throw new Exception(this.resources.getString(2132019951) + " " + fileName + " : " + StringUtils2.getMessage(e));
                    }
                }
                // The task waits only if something is pending; otherwise the second loop has
                // nothing to do.
                if (!this.pending.isEmpty()) {
                    this.publishProgress(new String[]{"SelectFiles"});
                    // Waits until the file selection dialog has been answered
                    synchronized (this.lock) {
                        // Blocks the worker thread, with no timeout, until notify is called on
                        // lock.
                        this.lock.wait();
                    }
                }
                // Each entry in pending at this point is downloaded and counted, with its images
                // directory refreshed first when the server has one.
                for (ArchiveEntry archiveEntry : (ArrayList<ArchiveEntry>) this.pending) {
                    String fileName = archiveEntry.name;
                    String remotePath = remoteDir + fileName;
                    try {
                        String imagesDir = fileName.replace(".xml", "") + "_images";
                        if (archiveReader.directoryExists(imagesDir, remoteDir)) {
                            FileUtils.deleteRecursively(new File(rootTempDir + imagesDir));
                            archiveReader.downloadDirectory(remoteDir + imagesDir + "/", rootTempDir + imagesDir);
                        }
                        archiveReader.downloadFile(remotePath, rootTempDir, fileName, new CustomerEncoursRef(this, 14));
                        downloaded++;
                    } catch (Exception e) {
                        throw new Exception(this.resources.getString(2132019951) + " " + fileName + " : " + StringUtils2.getMessage(e));
                    }
                }
            } finally {
                ExportHelper.deleteRemoteFile(this._myContext, archiveReader, lockFile, sessionDir);
            }
            try {
                // Runs after the lock file is removed, and a failure here is reported with its own
                // prefix.
                archiveReader.enablePassiveMode();
            } catch (Exception e) {
                throw new Exception(this.resources.getString(2132019946) + " : " + StringUtils2.getMessage(e));
            }
            this.publishProgress(new String[]{this.resources.getString(2132019925), Integer.toString(5)});
            // Step 6 appends the number of files downloaded across both loops to its message.
            this.publishProgress(new String[]{this.resources.getString(2132020004) + downloaded, Integer.toString(6)});
            this.publishProgress(new String[]{this.resources.getString(2132019929) + " " + DateUtils.currentTimestamp(), Integer.toString(7)});
            EventLogger2.log(this._myContext, "ThreadImportArticlePictures", "", "Fin d'import des images avec succès", sessionManager.currentUser);
            return "";
        } catch (Exception e) {
            // On error, passive mode is switched off only if the connection is still up, and any
            // failure in doing so is ignored.
            if (archiveReader.isConnected()) {
                try {
                    archiveReader.disablePassiveMode();
                } catch (Exception ignored) {
                }
            }
            // The returned error is a localized prefix plus the exception message; the full stack
            // trace goes to the event log instead.
            String message = this.resources.getString(2132018071) + " " + StringUtils2.getMessage(e);
            EventLogger2.log(this._myContext, "ThreadImportArticlePictures", "ERROR", StringUtils2.getStackTrace(e), sessionManager.currentUser);
            return message;
        }
    }

    @Override
    public final void onProgressUpdate(String... values) {
        // Any update other than the single value SelectFiles goes to the base handler.
        if (values.length != 1 || !"SelectFiles".equals(values[0])) {
            super.onProgressUpdate(values);
            return;
        }
        ArrayList entries = this.pending;
        int size = entries.size();
        String[] labels = new String[size];
        // All boxes start unchecked. The dialog updates this same array as boxes are ticked, and
        // the positive-button listener receives it too.
        boolean[] checked = new boolean[size];
        // Fills labels from the last entry down to the first, each as the name followed by its
        // date in HH:mm dd-MM-yyyy form with the time zone.
        while (true) {
            size--;
            if (size >= 0) {
                ArchiveEntry archiveEntry = (ArchiveEntry) entries.get(size);
                String format = new SimpleDateFormat("HH:mm dd-MM-yyyy [zzz]").format(archiveEntry.date);
                labels[size] = archiveEntry.name + " (" + format + ")";
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this._myContext);
                alertDialogBuilder.setTitle(2132018485);
                // The dialog is not cancelable, so it can only be closed through one of its three
                // buttons.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMultiChoiceItems(labels, checked, new MultiChoiceListener());
                alertDialogBuilder.setNegativeButton(2132018476, new DialogClickListener(this, 9));
                alertDialogBuilder.setNeutralButton(2132018475, new NeutralClickListener(this, 5));
                alertDialogBuilder.setPositiveButton(2132018878, new ChoiceConfirmListener(this, checked));
                alertDialogBuilder.show();
                return;
            }
        }
    }
}

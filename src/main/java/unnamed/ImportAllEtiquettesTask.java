/*
 * Imports one label definition from a remote server as a progress task that pauses twice for the
 * user. buildResult connects, lists .zip files in a fixed remote folder and then blocks on the
 * shared lock while onProgressUpdate shows a file picker. importEtiquette downloads the chosen
 * archive, unzips it, reads the JSON inside and parses it with Gson. The worker then blocks again
 * while onProgressUpdate merges the result into the stored models, asking for confirmation before
 * overwriting a newer stored copy. The lock, selectedFile and selectedEtiquette form the state
 * shared between the worker and the UI side.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import fr.fendato.android.etiquette.Etiquette;
import fr.fendato.android.etiquette.EtiquetteModels;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import androidx.appcompat.app.AlertDialog;

public final class ImportAllEtiquettesTask extends ProgressTaskBase
{
    /**
     * Static monitor shared by every instance: the worker waits on it and the UI side calls
     * notifyAll on it, so two imports running at once would wake each other.
     */
    public static final Object lock = new Object();
    public String workDir;
    public ArrayList remoteFiles;
    public String remoteDir;
    public ArchiveReader ftpClient;
    public ArchiveEntry selectedFile;
    public Etiquette selectedEtiquette;
    /**
     * Incremented before each numbered progress message; it reaches 6 on a full run, and reportEnd
     * then publishes 7.
     */
    public int progressStep = 0;
    public final SessionManager settings = SessionManager.getInstance(_myContext);

    public ImportAllEtiquettesTask(Context context)
    {
        super(context);
    }

    /**
     * Puts the download fraction in the fourth slot and leaves the first three empty, unlike the
     * one- or two-value messages the rest of the task sends.
     */
    public static void reportDownloadProgress(ImportAllEtiquettesTask task, float progress)
    {
        task.publishProgress("", "", "", String.valueOf(progress));
    }

    /**
     * Same save-then-notify steps as the branches of onProgressUpdate that need no confirmation,
     * but with the models passed in.
     */
    public static void replaceEtiquette(ImportAllEtiquettesTask task, EtiquetteModels models)
    {
        models.updateEtiquette(task.selectedEtiquette);
        StringUtils3.saveEtiquetteModels(task._myContext, models);
        releaseLock();
    }

    // Wakes the background thread waiting for the user's choice
    public static void releaseLock()
    {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public final int getProgressTotal()
    {
        // Matches the 7 that reportEnd publishes as its final step.
        return 7;
    }

    @Override
    public final String buildResult()
    {
        SessionManager s = this.settings;
        this.workDir = s.getImportDirectory(this._myContext);
        EventLogger2.log(this._myContext, "ThreadImportAllEtiquettes", "", "Begin ThreadImportAllEtiquettes", s.currentUser);
        // Reset here so step numbers start from 1 in connectFtp on every run.
        this.progressStep = 0;
        try {
            this.connectFtp();
            // Lists with an empty path, which relies on connectFtp having already changed into
            // remoteDir.
            this.remoteFiles = this.ftpClient.listFiles("", "*.zip");
            // With no archives the picker is skipped, selectedFile stays null and importEtiquette
            // only reports the end.
            if (!this.remoteFiles.isEmpty()) {
                // wait until a file has been picked on the UI thread (asked under the lock, so its
                // notify comes once the wait is entered)
                synchronized (lock) {
                    this.publishProgress("SelectFiles");
                    lock.wait();
                }
            }

            // A null result means no file was picked, or the JSON was empty; the second pause is
            // then skipped as well.
            this.selectedEtiquette = this.importEtiquette();
            if (this.selectedEtiquette != null) {
                synchronized (lock) {
                    this.publishProgress("SelectModel");
                    lock.wait();
                }
            }

            // An empty string is the success result; failures return a formatted message instead.
            return "";
        } catch (Exception e) {
            // Disconnects before reporting so the session is not left open; an error while
            // disconnecting is ignored so the original error is still the one returned.
            if (this.ftpClient.isConnected()) {
                try {
                    this.ftpClient.disconnect();
                } catch (Exception ignored) {
                }
            }

            StringBuilder sb = new StringBuilder();
            String result = SqlBuilder.formatError(this._myContext, 2132018071, sb, " ", e);
            EventLogger2.log(this._myContext, "ThreadImportAllEtiquettes", "ERROR", StringUtils2.getStackTrace(e), s.currentUser);
            return result;
        }
    }

    public final void reportEnd()
    {
        // Final message with the current date and time and step 7, also logged as the end of the
        // run.
        String message = this._myContext.getString(2132019929) + " " + DateUtils.currentDateTime();
        this.publishProgress(message, Integer.toString(7));
        EventLogger2.log(this._myContext, "ThreadImportAllEtiquettes", "", "End", this.settings.currentUser);
    }

    public final Etiquette importEtiquette() throws Exception {
        // selectedFile is null when no file was picked, which ends the run without importing
        // anything.
        if (this.selectedFile == null) {
            this.reportEnd();
            return null;
        } else {
            // Local names for the downloaded archive and for the JSON file it must contain, both
            // read from string resources.
            String zipFileName = this._myContext.getString(2132017531);
            String jsonFileName = this._myContext.getString(2132017413);
            this.publishProgress(this._myContext.getString(2132019854), "");

            try {
                String remoteFilePath = this.remoteDir + "/" + this.selectedFile.name;
                // The transfer's progress (its second value, as the other FTP listeners relay it) is published.
                this.ftpClient.download(remoteFilePath, this.workDir, zipFileName, (percent, value, unused) -> reportDownloadProgress(this, value));
                // A successful download publishes step 3 here and step 4 just below.
                this.publishProgress(this._myContext.getString(2132019924), Integer.toString(++this.progressStep));
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                String res = SqlBuilder.formatError(this._myContext, 2132019951, sb, " : ", e);
                // Rethrown with a readable message; the catch in buildResult turns it into the
                // task result.
                throw new Exception(res);
            }

            this.publishProgress(this._myContext.getString(2132019924), Integer.toString(++this.progressStep));
            this.publishProgress(this._myContext.getString(2132019872), "");
            String zipPath = SqlBuilder.concat(this.workDir, zipFileName, new StringBuilder());
            // The archive is deleted whether or not unzipping worked, and only then does a failed
            // unzip abort the import.
            boolean isDataUnzipped = ZipUtils.unzip(zipPath, this.workDir);
            FileUtils.deleteFile(this.workDir + zipFileName);
            if (!isDataUnzipped) {
                String msg = this._myContext.getString(2132019962);
                throw new Exception(msg);
            } else {
                this.publishProgress(this._myContext.getString(2132019940), Integer.toString(++this.progressStep));

                try {
                    // The server session is closed before the extracted file is read; a logout
                    // failure still aborts the import even though the data is already local.
                    this.ftpClient.logout();
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    String res = SqlBuilder.formatError(this._myContext, 2132019946, sb, " : ", e);
                    throw new Exception(res);
                }

                File file = new File(this.workDir, jsonFileName);
                String jsonData = ZipUtils.readText(file);
                // The extracted JSON file is deleted as soon as its text has been read.
                FileUtils.deleteFile(file.getAbsolutePath());
                this.publishProgress(this._myContext.getString(2132019940), Integer.toString(++this.progressStep));
                Gson gson = new Gson();
                // Gson maps the JSON onto Etiquette, and an empty file yields null, which skips
                // the model step in buildResult.
                return gson.fromJson(jsonData, Etiquette.class);
            }
        }
    }

    public final void connectFtp() throws Exception {
        this.publishProgress(this._myContext.getString(2132019860) + " " + DateUtils.currentDateTime(), "0");
        this.ftpClient = new ArchiveReader(15);
        this.publishProgress(this._myContext.getString(2132019884), Integer.toString(++this.progressStep));
        ExportSession ftpSession = ExportHelper.loadFtpSettings(this._myContext, true);
        // The remote folder is three string resources joined with no separator added here.
        this.remoteDir = this._myContext.getString(2132017569) + this._myContext.getString(2132017567) + this._myContext.getString(2132017307);

        try {
            this.ftpClient.connect(ftpSession, this._myContext);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            String msg = SqlBuilder.formatError(this._myContext, 2132019948, sb, " : ", e);
            throw new Exception(msg);
        }

        this.publishProgress(this._myContext.getString(2132019944), Integer.toString(++this.progressStep));

        try {
            this.ftpClient.changeDirectory(this.remoteDir);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            ColumnRegistry.appendResource(this._myContext, 2132019947, sb, " ");
            // Unlike the other errors, a failed directory change puts the folder path in its
            // message.
            String msg = sb.append(this.remoteDir).append(" : ").append(StringUtils2.getMessage(e)).toString();
            throw new Exception(msg);
        }
    }

    @Override
    public final void onProgressUpdate(String... params)
    {
        // Only the two single-value markers sent by buildResult are handled here; step messages
        // and download fractions go to the base class.
        if (params.length == 1 && "SelectFiles".equals(params[0])) {
            ArrayList fileList = new ArrayList<>();
            Iterator iterator = this.remoteFiles.iterator();

            while(true) {
                while(iterator.hasNext()) {
                    ArchiveEntry entry = (ArchiveEntry)iterator.next();
                    String fileName = entry.name;
                    Date date = entry.date;
                    // Each choice shows the file name and then its server date, formatted as
                    // day-month-year with 24-hour time.
                    String dateText = (new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.FRANCE)).format(date);
                    fileList.add(fileName + " (" + dateText + ")");
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ImportAllEtiquettesTask.this._myContext);
                alertDialog.setTitle(2132018477);
                alertDialog.setOnCancelListener(new EtiquetteCancelListener());
                CharSequence[] entries = (CharSequence[])fileList.toArray(new CharSequence[0]);
                alertDialog.setItems(entries, new DialogClickListener(this, 8));
                alertDialog.show();
                return;
            }
        }
        else if (params.length == 1 && "SelectModel".equals(params[0])) {
            EtiquetteModels etiquettes = StringUtils3.loadEtiquetteModels(this._myContext);
            // A label that is already stored is replaced without asking unless the stored copy has
            // a later modification time; in that case a dialog decides, and the worker stays
            // blocked until something notifies the lock.
            if (etiquettes.isContainsEtiquette(this.selectedEtiquette)) {
                Etiquette referenceEtiquette = etiquettes.getEtiquetteById(this.selectedEtiquette.getId());
                if (referenceEtiquette.getLastModificationDate() > this.selectedEtiquette.getLastModificationDate()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this._myContext);
                    alertDialog.setTitle(2132020045);
                    alertDialog.setMessage(2132018478);
                    alertDialog.setOnCancelListener(new EtiquetteCancelListener());
                    alertDialog.setNegativeButton(17039360, new DialogActionListener(2));
                    alertDialog.setPositiveButton(17039370, new EtiquetteClickListener2(this, etiquettes));
                    alertDialog.show();
                } else {
                    etiquettes.updateEtiquette(this.selectedEtiquette);
                    StringUtils3.saveEtiquetteModels(this._myContext, etiquettes);
                    synchronized(lock) {
                        lock.notifyAll();
                    }
                }
            } else {
                // A label not yet stored is added, saved, and the worker is woken.
                etiquettes.addEtiquette(this.selectedEtiquette);
                StringUtils3.saveEtiquetteModels(this._myContext, etiquettes);
                synchronized(lock) {
                    lock.notifyAll();
                }
            }
            // reportEnd runs as soon as this branch is handled, even while the confirmation dialog
            // is still open.
            this.reportEnd();
        } else {
            super.onProgressUpdate(params);
        }

    }


}

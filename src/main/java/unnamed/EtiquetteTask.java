/*
 * Runs in the background with progress shown. It writes the template as UTF-8 JSON into the
 * session's import folder and zips it. It then uploads the zip over FTP under the template's name,
 * logs out and records the export in the event log. The result is a completion message stamped
 * with the current date and time, or an error text, and onPostExecute shows it as a long toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;

import fr.fendato.android.etiquette.Etiquette;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Exports a label template to the back office: its JSON, zipped, is sent to the FTP folder that
 * ImportAllEtiquettesTask lists (the same file names), as <template name>.zip. The result is the
 * message shown when it ends.
 */
public final class EtiquetteTask extends BackgroundTask {
    public final Etiquette etiquette;

    public EtiquetteTask(Context context, Etiquette etiquette) {
        super(context, ProgressMode.PROGRESS_ON);
        this.etiquette = etiquette;
    }

    @Override
    public String doInBackground(Object... params) {
        Context context = this._myContext;
        SessionManager session = SessionManager.getInstance(context);
        String workDir = session.getImportDirectory(context);
        String zipFileName = context.getString(2132017531);
        String jsonFileName = context.getString(2132017413);
        // The remote folder is three string resources joined with no separator between them.
        String remoteDir = context.getString(2132017569) + context.getString(2132017567) + context.getString(2132017307);
        File json = new File(workDir, jsonFileName);
        ArchiveReader ftpClient = new ArchiveReader(15);
        try {
            // Try-with-resources closes the JSON file before ZipUtils reads it.
            try (FileOutputStream out = new FileOutputStream(json)) {
                out.write(new Gson().toJson(this.etiquette).getBytes(StandardCharsets.UTF_8));
            }
            // When zip reports failure, nothing is uploaded, and the finally block still deletes
            // the temporary files.
            if (!ZipUtils.zip(zipFileName, workDir, new String[]{json.getAbsolutePath()})) {
                return context.getString(2132019962);
            }
            ftpClient.connect(ExportHelper.loadFtpSettings(context, true), context);
            ftpClient.upload(new File(workDir, zipFileName).getAbsolutePath(), this.etiquette.getName() + ".zip", remoteDir, null);
            ftpClient.logout();
            EventLogger2.log(context, "EtiquetteTask", "", "Export " + this.etiquette.getName(), session.currentUser);
            return context.getString(2132019929) + " " + DateUtils.currentDateTime();
        } catch (Exception e) {
            EventLogger2.log(context, "EtiquetteTask", "ERROR", StringUtils2.getStackTrace(e), session.currentUser);
            return StringUtils2.getMessage(e);
        } finally {
            // Runs on every path, including the early zip-failure return and the exception path.
            FileUtils.deleteFile(json.getAbsolutePath());
            FileUtils.deleteFile(workDir + zipFileName);
        }
    }

    @Override
    public void onPostExecute(String message) {
        super.onPostExecute(message);
        Toast.makeText(this._myContext, message, Toast.LENGTH_LONG).show();
    }
}

/*
 * A background task that does one of two jobs, chosen through mode by the constructor. Mode 0
 * uploads a mail settings file by FTP for Act_MailSettings; mode 1 loads the incidents to export
 * for an IncidentExportPage. doInBackground returns a string that onPostExecute reads back as the
 * outcome. For mode 0, a result starting with "ERREUR" means failure; for mode 1, only an empty
 * string means success. Any mode other than 0 takes the page path.
 */
package unnamed;

import android.content.Context;
import android.widget.ExpandableListView;

import fr.fendato.android.nd2.Act_MailSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ExportTask extends BackgroundTask {
    public final int mode;
    public final Object owner;

    @Override
    public final String doInBackground(Object... params) {
        int mode = this.mode;
        Object owner = this.owner;
        switch (mode) {
            case 0: {
                Act_MailSettings act_MailSettings = (Act_MailSettings) owner;
                ArchiveReader archiveReader = new ArchiveReader(15);
                String result;
                try {
                    ExportSession ftpSettings = ExportHelper.loadFtpSettings(this._myContext, true);
                    try {
                        archiveReader.applySettings(ftpSettings, this._myContext);
                    } catch (Exception e) {
                        // A failure to apply the settings is rethrown as the resource message,
                        // then " : ", then the cause, and reaches the outer catch.
                        throw new Exception(this._myContext.getString(2132019948) + " : " + StringUtils2.getErrorMessage(e));
                    }
                    String remoteDir = this._myContext.getString(2132017569) + this._myContext.getString(2132017567) + this._myContext.getString(2132017314) + "/";
                    ExportHelper.ftpCreateBaseDirs(this._myContext, archiveReader, ftpSettings);
                    FileUtils.installOrFail(this._myContext, archiveReader, remoteDir);
                    // A negative index means no configuration was picked. It is checked only after
                    // the remote folders are set up.
                    if (act_MailSettings.selectedIndex < 0) {
                        throw new Exception(this._myContext.getString(2132022155));
                    }
                    // The index selects a MailConfigType value, and that value's file name is read
                    // from the print directory.
                    String fileStoringName = MailConfigType.fileName(MailConfigType.values()[act_MailSettings.selectedIndex]);
                    String exportDirectory = SessionManager.getInstance(this._myContext).getPrintDirectory(this._myContext);
                    File file = new File(exportDirectory, fileStoringName);
                    String timestamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                    // The terminal name as a file name part (characters a file name cannot hold become "_").
                    String remoteName = SessionManager.getInstance(this._myContext).terminalName.replaceAll("[^a-zA-Z0-9-_.]", "_") + "_" + timestamp + "_" + fileStoringName;
                    // For a terminal named "Van 2", the upload is named Van_2_, then the
                    // ddMMyyyy_HHmmss time, an underscore and the file name, and is put under
                    // remoteDir.
                    archiveReader.uploadFile(file.getAbsolutePath(), remoteName, remoteDir, null);
                    try {
                        archiveReader.enablePassiveMode();
                    } catch (Exception e) {
                        throw new Exception(this._myContext.getString(2132019946) + " : " + StringUtils2.getErrorMessage(e));
                    }
                    // The success text has no "ERREUR" prefix, which is how onPostExecute tells it
                    // apart from a failure.
                    result = this._myContext.getString(2132018238) + remoteDir;
                } catch (Exception e) {
                    // On any failure, disablePassiveMode is tried only while still connected. Its
                    // own errors are dropped, so the first error is the one reported.
                    if (archiveReader.isConnected()) {
                        try {
                            archiveReader.disablePassiveMode();
                        } catch (Exception ignored) {
                        }
                    }
                    result = "ERREUR: " + StringUtils2.getErrorMessage(e);
                }
                return result;
            }
            default: {
                IncidentExportPage page = (IncidentExportPage) owner;
                String result;
                try {
                    // The loader is created on the first run and kept on the page for later runs.
                    if (page.incidentLoader == null) {
                        page.incidentLoader = new DeliveryIncidentExporter(this._myContext);
                    }
                    ClientDataSet database = page.incidentLoader.database;
                    // Notifications stay off during the load and are turned back on in
                    // onPostExecute, only on success.
                    database.notifyEnabled = false;
                    // Returns one row per distinct export number that has incidents flagged
                    // DEINEEDEXPORT = 1, with DEONAME and DEOFIRSTNAME joined as DEONAME.
                    database.open("SELECT DISTINCT DEIEXPNUM AS ORDEXPNUM, DEONAME || DEOFIRSTNAME AS DEONAME  FROM DELIVERYINCIDENTS \n INNER JOIN DELIVERYINCIDENTMOTIVE ON DEIINCIDENTMOTIVE = PARCODEPARAM  LEFT JOIN ORDERS ON ORDEXPNUM = DEIEXPNUM \n LEFT JOIN DELIVERYORDER ON DEONOORDER = ORDNOORDER \n WHERE DEINEEDEXPORT = 1;");
                    page.incidentLoader.loadIncidents();
                    result = "";
                } catch (Exception e) {
                    result = StringUtils2.getErrorMessage(e);
                }
                return result;
            }
        }
    }

    @Override
    public final void onPostExecute(String result) {
        switch (this.mode) {
            case 0: {
                // For mode 0 the base handling runs before the message is shown; for the page mode
                // it runs after the list is built.
                super.onPostExecute(result);
                Context context = this._myContext;
                if (result.startsWith("ERREUR")) {
                    StringUtils2.showError(context, result);
                    return;
                } else {
                    StringUtils2.showInfo(context, context.getString(2132018526));
                    return;
                }
            }
            default: {
                IncidentExportPage page = (IncidentExportPage) this.owner;
                if (!result.equals("")) {
                    DialogUtils.showMessage(this._myContext, "Error: ", result);
                } else {
                    page.listView = (ExpandableListView) page.rootView.findViewById(2131429480);
                    page.listView.setAdapter(new ExpandableAdapter(page.context, page.incidentLoader.database, page.incidentLoader.exportTables, 2131624341, 2131624339, new String[]{"TAG_BUTEDIT"}, new String[0]));
                    // Every group is expanded, one per record of the incident dataset.
                    for (int i = 0; i < page.incidentLoader.database.records.size(); i++) {
                        page.listView.expandGroup(i, true);
                    }
                    page.incidentLoader.database.notifyEnabled = true;
                }
                super.onPostExecute(result);
                return;
            }
        }
    }

    /**
     * The first settings activity is the owner read in doInBackground; the second is passed to the
     * base task.
     */
    public ExportTask(Act_MailSettings act_MailSettings, Act_MailSettings act_MailSettings2, ProgressMode progressMode) {
        super(act_MailSettings2, progressMode, 2132018244);
        this.mode = 0;
        this.owner = act_MailSettings;
    }

    public ExportTask(IncidentExportPage page, androidx.fragment.app.FragmentActivity qVar) {
        super(qVar, ProgressMode.PROGRESS_ON, 2132018817);
        this.mode = 1;
        this.owner = page;
    }
}

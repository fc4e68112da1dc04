/*
 * Exports one dashboard's sales data. Before the background step runs, the task loads a
 * SalesReport's tables; the background step then writes six tables and two cursor summaries as CSV
 * files named with one timestamp, zips them, mails the zip and deletes older zips of the same
 * dashboard from the remote archive. onPreExecute must run before doInBackground, because
 * doInBackground reads _store. doInBackground returns an empty string on success and an error
 * message otherwise. A failure broadcasts STARTED_ANOMALY from doInBackground, while onPostExecute
 * broadcasts STARTED only for an empty result.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Intent;
import android.database.Cursor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fr.fendato.android.services.ExportDashBoardDataService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DashBoardExportTask extends BackgroundTask {

    /**
     * Set at the start of doInBackground. File paths are built by joining it directly to each file
     * name, so it must end with a separator.
     */
    public String _exportPath;
    public final int _dashboardId;
    public SalesReport _store;
    /**
     * Stays null unless the store state has records, and the cleanup of old zips runs only when it
     * is set.
     */
    public String _zipFileName;

    public DashBoardExportTask(ExportDashBoardDataService service, int dashboardId) {
        super(service, ProgressMode.PROGRESS_OFF);
        _dashboardId = dashboardId;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Every table the background step exports is filled here, before doInBackground starts.
        _store = new SalesReport(_myContext, _dashboardId);
        _store.loadStoreState();
        _store.loadArticles();
        _store.loadVat();
        _store.loadUsers();
        _store.loadPayments();
        _store.loadFamilies();

    }

    @Override
    public final String doInBackground(Object... params) {
        String result = "";
        SessionManager session = SessionManager.getInstance(_myContext);
        _exportPath = session.getExportDirectory(_myContext);
        // One timestamp is shared by every file of the run, so the CSV files and the zip carry the
        // same suffix.
        String currentDateTime = MessageFormatter.format(new SimpleDateFormat("ddMMyyyy_HHmmss"));
        try {
            // The settings are loaded once, and the limit of 3 travels with the session object
            // passed to sendMail.
            ExportSession exportSession = ExportHelper.loadFtpSettings(_myContext, true);
            exportSession.maxAttempts = 3;
            EventLogger2.log(
                    _myContext,
                    "ThreadExportDashBoardData",
                    "",
                    "D\u00e9but d'export des donn\u00e8s pour le dashboard",
                    session.currentUser
            );

            // With no store state records nothing is exported, no mail is sent and the result
            // stays empty, so the run still counts as a success but the cleanup is skipped.
            if (!_store.storeStateTable.records.isEmpty()) {
                try {
                    List<String> fileNameList = new ArrayList<>();
                    // The zip name starts with the dashboard id; the cleanup below matches old
                    // archives by that prefix with the pattern id + "_*.zip".
                    _zipFileName = _dashboardId + "_DashBoardData_" + currentDateTime + ".zip";
                    String generalStoreFileName = "GeneralStoreData_" + currentDateTime +".csv";
                    // Each table is written whole, replacing any file of that name and with no
                    // extra final line break. A false result throws exportCVFileError and stops
                    // the remaining files, but files already written stay on disk.
                    if(!ColumnRegistry.exportToCsv(_myContext, _store.storeStateTable, generalStoreFileName,false, _exportPath,true,false)){
                        throw new Exception(_myContext.getString(R.string.exportCVFileError));
                    }
                    else {
                        fileNameList.add(_exportPath + generalStoreFileName);
                    }
                    String generalStatisticStoreFileName = "GeneralStatisticStoreData_" + currentDateTime + ".csv";
                    Cursor cursorTicketSummary = _store.getTicketSummary();
                    // The two statistics files come from cursors through exportCursor, not from
                    // data set tables.
                    if(!StringUtils2.exportCursor(_myContext, cursorTicketSummary,generalStatisticStoreFileName,_exportPath,false)){
                        throw new Exception(_myContext.getString(R.string.exportCVFileError));
                    }
                    else {
                        fileNameList.add(_exportPath + generalStatisticStoreFileName);
                    }

                    String frequentationStatisticStoreFileName = "FrequentationStatisticStoreData_" + currentDateTime + ".csv";
                    Cursor cursorHourlySales = _store.getHourlySales();
                    if(!StringUtils2.exportCursor(_myContext, cursorHourlySales,frequentationStatisticStoreFileName,_exportPath,false)){
                        throw new Exception(_myContext.getString(R.string.exportCVFileError));
                    }
                    else {
                        fileNameList.add(_exportPath + frequentationStatisticStoreFileName);
                    }

                    String articleStoreFileName = "ArticlesStoreData_" + currentDateTime + ".csv";
                    if(!ColumnRegistry.exportToCsv(_myContext, _store.articleTable, articleStoreFileName,false, _exportPath,true,false)){
                        throw new Exception(_myContext.getString(R.string.exportCVFileError));
                    }
                    else {
                        fileNameList.add(_exportPath + articleStoreFileName);
                    }

                    String tvaStoreFileName = "TVAStoreData_" + currentDateTime + ".csv";
                    if(!ColumnRegistry.exportToCsv(_myContext, _store.vatTable, tvaStoreFileName,false, _exportPath,true,false)){
                        throw new Exception(_myContext.getString(R.string.exportCVFileError));
                    }
                    else {
                        fileNameList.add(_exportPath + tvaStoreFileName);
                    }

                    String sellerStoreFileName = "SellersStoreData_" + currentDateTime + ".csv";
                    if(!ColumnRegistry.exportToCsv(_myContext, _store.userTable, sellerStoreFileName,false, _exportPath,true,false)){
                        throw new Exception(_myContext.getString(R.string.exportCVFileError));
                    }
                    else {
                        fileNameList.add(_exportPath + sellerStoreFileName);
                    }

                    String paymentStoreFileName = "PaymentStoreData_" + currentDateTime + ".csv";
                    if(!ColumnRegistry.exportToCsv(_myContext, _store.paymentTable, paymentStoreFileName,false, _exportPath,true,false)){
                        throw new Exception(_myContext.getString(R.string.exportCVFileError));
                    }
                    else {
                        fileNameList.add(_exportPath + paymentStoreFileName);
                    }
                    String familyStoreFileName = "FamilyStoreData_" + currentDateTime + ".csv";
                    if(!ColumnRegistry.exportToCsv(_myContext, _store.familyTable, familyStoreFileName,false, _exportPath,true,false)){
                        throw new Exception(_myContext.getString(R.string.exportCVFileError));
                    }
                    else {
                        fileNameList.add(_exportPath + familyStoreFileName);
                    }
                    // Files are passed to createZip in the order they were written.
                    String[] fileToZip = fileNameList.toArray(new String[fileNameList.size()]);
                    if(ZipUtils.createZip(_zipFileName, _exportPath,fileToZip)){
                        try {
                            ExportHelper.sendMail(
                                    _myContext,
                                    Collections.singletonList(_exportPath),
                                    Collections.singletonList(_zipFileName),
                                    _myContext.getString(R.string.exportMailObject),
                                    List.of(_myContext.getString(R.string.appName)),
                                    exportSession,
                                    null);
                        }
                        catch (Exception e){
                            // A mail failure is rethrown with the emailNotSent prefix, so the
                            // catch below logs the detail.
                            throw new Exception(_myContext.getString(R.string.emailNotSent) + " : " + StringUtils2.describeError(e));
                        }
                    }
                    else {
                        throw new Exception(_myContext.getString(R.string.zipFileError));
                    }
                } catch (Exception e) {
                    EventLogger2.log(_myContext, "ThreadExportDashBoardData", "ERROR", StringUtils2.getErrorDetails(e),session.currentUser);
                    // Once the detail is logged, the original exception is replaced by a general
                    // message asking the user to view the log, and that message reaches the outer
                    // catch.
                    throw new Exception(_myContext.getResources().getString(R.string.eventNeedToViewLog));
                }
            }

        } catch (Exception e) {
            // The result is cantExportMovementData, then " : ", then the exception's toString,
            // which includes its class name. A non-empty result skips the cleanup and the STARTED
            // broadcast.
            StringBuilder msg = new StringBuilder();
            msg.append(_myContext.getString(R.string.cantExportMovementData));
            msg.append(" : ");
            msg.append(e);
            result = msg.toString();
            EventLogger2.log(
                    _myContext,
                    "ThreadExportDashBoardData",
                    "ERROR",
                    StringUtils2.getErrorDetails(e),
                    session.currentUser);
            Intent filter = new Intent("DashBoard_status_BoradCast");
            filter.putExtra("EXTRAT_DASHBOARD_STATUS", ExportDashBoardDataService.DashboardStatus.STARTED_ANOMALY);
            LocalBroadcastManager.getInstance(_myContext).sendBroadcast(filter);
        }
        // The cleanup runs only after a successful run that produced a zip, so an empty store
        // never touches the archive.
        if(result.isEmpty() && _zipFileName != null){
            // Remove older exports of this dashboard, keeping only the new zip
            try {
                ArchiveReader reader = new ArchiveReader(15);
                ExportSession ftpSettings;
                try
                {
                    ftpSettings = ExportHelper.loadFtpSettings(_myContext, true);
                    reader.applySettings(ftpSettings,_myContext);
                }
                catch (Exception e)
                {
                    throw new Exception(_myContext.getResources().getString(R.string.cantOpenArchive) + " : " + StringUtils2.describeError(e));
                }

                // The remote folder is the backup directory, the dashboard prefix and the terminal
                // id, then "/" and the app name.
                String dashboardPath = _myContext.getString(R.string.sauvegardeDir) + _myContext.getString(R.string.dashboardPrefix) + ftpSettings.terminalId + "/" + _myContext.getString(R.string.appName);
                // Lists the archives whose names start with the dashboard id followed by "_" and
                // end in ".zip".
                ArrayList<ArchiveEntry> fileNameList = reader.listEntries(dashboardPath,_dashboardId + "_*.zip");
                for(ArchiveEntry archiveEntry : fileNameList){
                   // Every matching archive except the one just made is deleted.
                   if(!(archiveEntry.name.equals(_zipFileName))){
                       reader.removeDirectory(dashboardPath + "/" + archiveEntry.name,"");
                   }
                }
                try {
                    reader.disconnect();
                }
                catch (Exception e)
                {
                    throw new Exception(_myContext.getResources().getString(R.string.cantCloseArchive) + " : " + StringUtils2.describeError(e));
                }
            }
            catch (Exception e){
                // A cleanup failure leaves result unchanged, so the run still reports success.
                StringUtils2.describeError(e);
            }
        }

        return result;
    }

    @Override
    public final void onPostExecute(String result) {
        // Only an empty result broadcasts STARTED, because failures were already broadcast as
        // STARTED_ANOMALY.
        if(result.isEmpty()){
            Intent filter = new Intent("DashBoard_status_BoradCast");
            filter.putExtra("EXTRAT_DASHBOARD_STATUS", ExportDashBoardDataService.DashboardStatus.STARTED);
            LocalBroadcastManager.getInstance(_myContext).sendBroadcast(filter);
        }
        super.onPostExecute(result);
    }
}

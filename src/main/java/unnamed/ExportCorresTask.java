/*
 * Loads the correspondent rows flagged for export and handles them one at a time: each row is
 * written to a CSV, zipped, uploaded over FTP, and then has its export flags cleared and its CSV
 * deleted. The constructor builds and opens the query, so the row count is known before the
 * progress total is asked for. buildResult publishes numbered steps that count toward
 * getProgressTotal. A failed row is logged and reported while later rows still run. The method
 * returns an empty string on success, or a localized error message otherwise.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public final class ExportCorresTask extends ProgressTaskBase {
    /**
     * Holds the result set opened by the constructor; getProgressTotal and buildResult both read
     * it.
     */
    public final CorresDatabase database;

    public ExportCorresTask(Context context, String extraFilter) {
        super(context, ProgressMode.PROGRESS_OFF);
        this.database = new CorresDatabase(context);
        // Rows marked as new are exported with CORNOCORRES set to 0, while their real number stays
        // available as INFONOCORRES, which the loop uses for file names, logs and the flag update.
        String base = "SELECT CORNOCUSTOMER, CORNEEDEXPORT, CORISNEWCORRES,CORNAME, CORFIRSTNAME, CORPHONE, CORFUNCTION, CORFAX, COREMAIL, CORCOMMENT" +
                ", CORADDRESS1, CORADDRESS2, CORZIPCODE, CORCITY, CORCOUNTRY, CORCIVILITY, CORMOBILE" +
                ", CASE WHEN CORISNEWCORRES=1 THEN 0 ELSE CORNOCORRES END as CORNOCORRES, CORNOCORRES as INFONOCORRES" +
                " FROM CORRES WHERE CORNEEDEXPORT=1 ";
        // A null or empty filter leaves only the CORNEEDEXPORT=1 condition; any other text is
        // appended as an extra AND clause.
        if (extraFilter != null && !extraFilter.equals(""))
            base += " AND " + extraFilter;

        this.database.corresTable.open(base);
    }

    @Override
    public final int getProgressTotal() {
        // Seven numbered steps per row after the two published before the loop: 3 rows give 23.
        return database.corresTable.records.size() * 7 + 2;
    }

    /**
     * Exports each flagged correspondent as its own zipped CSV sent to the correspondents' FTP
     * folder (the framework's ThreadExportDataCorres, in ExportCustomersTask's form). A failed row
     * keeps its flag and is reported; the others go on.
     */
    @Override
    public final String buildResult() {
        ClientDataSet corres = this.database.corresTable;
        SessionManager sessionManager = SessionManager.getInstance(_myContext);
        Resources res = _myContext.getResources();
        EventLogger2.log(_myContext, "ThreadExportDataCorres", "", "D\u00e9but d'export des correspondants", sessionManager.currentUser);
        String exportPath = sessionManager.getExportPath(_myContext);
        // One timestamp is shared by every file of the run, so file names differ only by
        // correspondent number, in the form CorresExported_<number>_<stamp>.
        String dateTimeStamp = MessageFormatter.formatNow(new SimpleDateFormat("ddMMyyyy_HHmmss"));
        try {
            boolean isError = false;
            ExportSession exportSession = ExportHelper.loadFtpSettings(_myContext, true);
            // Three retries apply to every upload in the loop.
            exportSession.maxAttempts = 3;
            ExportHelper.ensureTerminalFileAbsent(exportSession, _myContext);
            // With no rows, progress jumps straight to its total of 2, and the method returns the
            // same empty string as a successful run.
            if (corres.records.isEmpty()) {
                publishProgress(new String[]{res.getString(R.string.Synchronize_CorresError_EmptyFile), Integer.toString(getProgressTotal())});
                return "";
            }
            String now = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
            int operation = 1;
            publishProgress(new String[]{res.getString(R.string.Synchronize_BeginExport_Corres) + " " + now, Integer.toString(operation)});
            publishProgress(new String[]{res.getString(R.string.Synchronize_BeginExportInFile), Integer.toString(++operation)});
            // Rewinds to the first row; the loop then advances with moveNext until isAfterLast.
            corres.moveTo(0);
            while (!corres.isAfterLast()) {
                try {
                    String corresNumber = corres.getField("INFONOCORRES").asString();
                    EventLogger2.log(_myContext, "ThreadExportDataCorres", "", "D\u00e9but export correspondant N\u00b0" + corresNumber, sessionManager.currentUser);
                    String fileName = "CorresExported_" + corresNumber + "_" + dateTimeStamp;
                    String csvName = fileName + ".csv";
                    String zipName = fileName + ".zip";
                    publishProgress(new String[]{res.getString(R.string.msg_ExportCor) + " : " + corresNumber, Integer.toString(++operation)});
                    // Writes the CSV for the current row under exportPath; a false return becomes
                    // an exception so that the row's catch reports it.
                    if (!ColumnRegistry.exportToCsv(_myContext, corres, csvName, true, exportPath, true, false)) {
                        throw new Exception(res.getString(R.string.Synchronize_ErrorExportInFile));
                    }
                    publishProgress(new String[]{res.getString(R.string.Synchronize_EndExportInFile), Integer.toString(++operation)});
                    publishProgress(new String[]{res.getString(R.string.msg_BeginSendCor) + " : " + corresNumber, Integer.toString(++operation)});
                    publishProgress(new String[]{res.getString(R.string.Synchronize_BeginZip), Integer.toString(++operation)});
                    // The zip is created in exportPath and holds only this row's CSV, passed by
                    // its full path.
                    if (!ZipUtils.zipFiles(zipName, exportPath, new String[]{exportPath + csvName})) {
                        throw new Exception(res.getString(R.string.Synchronize_ErrorZip));
                    }
                    publishProgress(new String[]{res.getString(R.string.Synchronize_EndZip), Integer.toString(++operation)});
                    publishProgress(new String[]{res.getString(R.string.Synchronize_BeginSend), Integer.toString(++operation)});
                    try {
                        // The transfer's percentage goes to the fourth progress slot.
                        ExportHelper.sendFilesFtp(_myContext, Collections.singletonList(exportPath), List.of(zipName),
                                res.getString(R.string.File_InProgress_Export), List.of(res.getString(R.string.FTPExportCorresFolder)),
                                exportSession, (transferred, percent, state) -> publishProgress(new String[]{"", "", "", String.valueOf(percent)}));
                    } catch (Exception e) {
                        // Wraps any FTP failure in a localized prefix, so the row's catch shows a
                        // single message.
                        throw new Exception(res.getString(R.string.Synchronize_ErrorSendFileThroughFtp) + " : " + StringUtils2.getMessage(e));
                    }
                    publishProgress(new String[]{res.getString(R.string.msg_EndSendCor), Integer.toString(++operation)});
                    String heure = new SimpleDateFormat("hh:mm:ss").format(Calendar.getInstance().getTime());
                    EventLogger2.log(_myContext, "CORRES", corresNumber, "Export \u00e0 " + heure, sessionManager.currentUser);
                    // The flags are cleared only once the file is sent; parseInt throws for a
                    // non-numeric number, which lands in the row's catch.
                    DatabaseProvider.execute(_myContext, "UPDATE CORRES SET CORNEEDEXPORT = 0  , CORISNEWCORRES = 0 WHERE CORNOCORRES = " + Integer.parseInt(corresNumber));
                    // Only the CSV is deleted, and only after the flag update has run; the zip
                    // file is left in exportPath.
                    FileUtils.deleteFile(_myContext, exportPath, csvName);
                } catch (Exception e) {
                    isError = true;
                    // The error uses the third slot and leaves the step slot empty; a failed row
                    // skips its remaining increments, so later step numbers and the final count
                    // fall short of getProgressTotal.
                    publishProgress(new String[]{res.getString(R.string.diag_msg_error_export) + " : " + StringUtils2.getMessage(e), "", res.getString(R.string.ResultExecThread_Error)});
                    EventLogger2.log(_myContext, "ThreadExportDataCorres", "ERROR", StringUtils2.getStackTrace(e), sessionManager.currentUser);
                }
                // Reached after a row error too, so the loop always moves on.
                corres.moveNext();
            }
            // A row error makes the whole run an error once every row was tried.
            if (isError) {
                // The outer catch turns this into the returned error message.
                throw new Exception(res.getString(R.string.msg_ErrorSendData));
            }
            // The closing message carries no step number.
            publishProgress(new String[]{res.getString(R.string.Synchronize_EndExport)});
            return "";
        } catch (Exception e) {
            // Also catches failures before the loop, such as loading the FTP settings, so no
            // exception leaves buildResult.
            EventLogger2.log(_myContext, "ThreadExportDataCorres", "ERROR", StringUtils2.getStackTrace(e), sessionManager.currentUser);
            return res.getString(R.string.diag_msg_error_export) + " : " + StringUtils2.getMessage(e);
        }
    }
}

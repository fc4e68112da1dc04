/*
 * Background export of delivery data. It marks pending tours and orders as sent, then writes
 * deposits, truck unloadings and incidents to CSV, zips each file, uploads it over FTP and clears
 * the matching need-export flags in the database. buildResult drives the run, and the three export
 * methods share one ExportSession and the export directory. Deposits and incidents are split into
 * one file per customer by a control-break loop over their tables, while truck unloadings go out
 * as a single file. Progress messages carry a step number from 1 to 3, and the result is an empty
 * string on success or a formatted error message.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class DeliveryExportTask extends ProgressTaskBase {
    /**
     * Set at the start of buildResult and read by its error path and the export steps; null before
     * the task runs.
     */
    public SessionManager config;
    public Resources resources;

    // Give other classes access to publishProgress

    public static void notifyProgressA(DeliveryExportTask task, String[] values) {
        task.publishProgress(values);
    }

    public static void notifyProgressB(DeliveryExportTask task, String[] values) {
        task.publishProgress(values);
    }

    public static void notifyProgressC(DeliveryExportTask task, String[] values) {
        task.publishProgress(values);
    }

    /**
     * Matches the step numbers 1 to 3 that the export steps send as the second progress value.
     */
    @Override
    public final int getProgressTotal() {
        return 3;
    }

    @Override
    public final String buildResult() {
        // config is assigned before the try, so the catch block can log with its current user.
        this.config = SessionManager.getInstance(this._myContext);
        this.resources = this._myContext.getResources();
        String rawPath = this.config.getExportDirectory(this._myContext);

        try {
            // The session loaded here is reused for every upload in this run; maxAttempts
            // overrides whatever the loaded settings held.
            ExportSession exportSession = ExportHelper.loadFtpSettings(this._myContext, true);
            exportSession.maxAttempts = 3;

            boolean active = BaseFormatter.syncRunning;
            // Publishes the opening message unless a sync is running whose syncProgress has
            // already reached 1 or more.
            if (!active || active && BaseFormatter.syncProgress < 1) {
                publishProgress(new String[]{this.resources.getString(R.string.progressframework_export), ""});
            }

            try {
                // Any initialization failure is rewrapped with its description, so the outer catch
                // formats and logs a single message.
                BaseFormatter.initialize(this._myContext);
            } catch (Exception e) {
                throw new Exception(StringUtils2.describeException(e));
            }

            boolean activeCheck = BaseFormatter.syncRunning;
            // Same gate as above, for step 2 of a running sync.
            if (!activeCheck || activeCheck && BaseFormatter.syncProgress < 2) {
                publishProgress(new String[]{this.resources.getString(R.string.progressframework_export_deliveryinformation), Integer.toString(0)});
            }

            ExportHelper.startSession(exportSession, this._myContext);
            EventLogger2.log(this._myContext, "ThreadExportDataDelivery", "", "Début d'export des informations de livraison", this.config.currentUser);

            // try-with-resources closes the delivery session on every exit, including the return
            // below and any error thrown by an export step.
            try (DeliveryExportSession deliverySession = new DeliveryExportSession(this._myContext)) {
                if (deliverySession.isAvailable()) {
                    ExportHelper.ensureTerminalFileAbsent(exportSession, this._myContext);

                    // This update must run before the next one: it selects tours through
                    // ORDERBYTOUR_ND2 rows still at OBTISSEND = 0, which the next statement sets
                    // to 1, so reversing them would match no tour.
                    String sqlTourUpdate = "UPDATE ORDTOUR  SET ORDTOUISSEND_ND2 = 1 WHERE ORDTOUNOTOUR in (       SELECT OBTNOTOUR FROM ORDERBYTOUR_ND2 WHERE OBTISSEND = 0)";
                    DatabaseProvider.execLogged(this._myContext, sqlTourUpdate);

                    String sqlOrderUpdate = "UPDATE ORDERBYTOUR_ND2  SET OBTISSEND = 1  WHERE OBTISSEND = 0 ";
                    DatabaseProvider.execLogged(this._myContext, sqlOrderUpdate);

                    // The steps run in the order of their progress numbers (1 deposits, 2 trunk, 3
                    // incidents); a throw in one skips the rest and lands in the outer catch.
                    exportDeposits(deliverySession, rawPath, exportSession);
                    exportTrunkUnloading(deliverySession, rawPath, exportSession);
                    exportIncidents(deliverySession, rawPath, exportSession);
                } else {
                    // With no available session nothing is sent, and the final step number is
                    // reported.
                    publishProgress(new String[]{this._myContext.getString(R.string.dbavailable), Integer.toString(3)});
                }
                // An empty string is the success result; the catch below always returns the
                // formatted error message instead.
                return "";
            }
        } catch (Exception e) {
            StringBuilder errorBuf = new StringBuilder();
            String errorMsg = SqlBuilder.formatError(this._myContext, R.string.exceptionBack, errorBuf, " : ", e);
            // Logged under the same tag as the start message, with the full exception details.
            EventLogger2.log(this._myContext, "ThreadExportDataDelivery", "ERROR", StringUtils2.describeExceptionDetails(e), this.config.currentUser);
            return errorMsg;
        }
    }

    /**
     * Rows of one customer must be consecutive in incidentTable: a new file starts whenever
     * ORDNOCUSTOMER changes, so a customer split across the table would be sent in several files.
     * Customer number 0 marks both no customer yet and past the last row.
     */
    public final void exportIncidents(DeliveryExportSession deliverySession, String destDir, ExportSession session) throws Exception {
        ClientDataSet dataset = deliverySession.incidentTable;
        if (!dataset.records.isEmpty()) {
            // One timestamp per call, so every customer's files share it and only the customer
            // number tells the names apart, e.g. IncidentExported_42_ followed by the timestamp
            // and .csv.
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
            String timestamp = MessageFormatter.format(dateFormat);
            
            publishProgress(new String[]{this._myContext.getString(R.string.progressframework_export_incidents), Integer.toString(3)});
            dataset.moveTo(0);

            int lastCustomerNo = 0;
            // The snapshot collects one customer's rows; it is emptied right after each CSV is
            // written.
            ClientDataSet eligibleIncidents = deliverySession.createIncidentSnapshot();
            String csvFilename = "";
            String zipFilename = "";

            // Trace for customers 5, 5, 7: rows 1 and 2 collect under 5; at row 3 the change
            // flushes 5's two rows and opens 7; after the last row the loop runs once more because
            // the snapshot is not empty, the sentinel 0 differs from 7, 7 is flushed, and the now
            // empty snapshot ends the loop.
            do {
                int currentCustomerNo;
                if (!dataset.isAfterLast()) {
                    currentCustomerNo = dataset.getField("ORDNOCUSTOMER").asInt();
                } else {
                    // The 0 past the last row forces a final change, so the last customer is
                    // flushed.
                    currentCustomerNo = 0;
                }
                
                if (currentCustomerNo != lastCustomerNo) {
                    // Skips the flush on the first change, when nothing has been collected yet.
                    if (lastCustomerNo != 0) {
                        // Export eligible incidents and reset
                        if (!ColumnRegistry.exportToCsv(this._myContext, eligibleIncidents, csvFilename, false, destDir, true, true)) {
                            String msg = this._myContext.getString(R.string.exception_layout_unixpath_nofile);
                            throw new Exception(msg);
                        }
                        // Clearing here is also what ends the loop after the final flush, since
                        // the while condition waits for an empty snapshot.
                        eligibleIncidents.clear();
                        
                        // The CSV is given with its full path, while the zip name is relative to
                        // destDir.
                        if (!ZipUtils.addToZip(zipFilename, destDir, new String[]{destDir + csvFilename})) {
                            String msg = this._myContext.getString(R.string.exception_layout_zip_nofile);
                            throw new Exception(msg);
                        }
                        
                        // An upload failure is rethrown with the transfer-failed message before
                        // the flags below are cleared, so this customer's incidents stay pending.
                        try {
                            ArrayList<String> paths = new ArrayList<>(1);
                            paths.add(Objects.requireNonNull(destDir));
                            List<String> pathList = Collections.unmodifiableList(paths);
                            ArrayList<String> files = new ArrayList<>(1);
                            files.add(Objects.requireNonNull(zipFilename));
                            List<String> fileList = Collections.unmodifiableList(files);
                            String description = _myContext.getString(R.string.persistence_saveupdatesandexport);
                            ArrayList<String> types = new ArrayList<>(1);
                            types.add(Objects.requireNonNull(_myContext.getString(R.string.persistence_type_ck1)));
                            List<String> fileTypes = Collections.unmodifiableList(types);
                            
                            // One directory, one file name and one file type are sent together;
                            // the three lists line up by index.
                            ExportHelper.sendFilesFtp(_myContext, pathList, fileList, description, fileTypes, session, new ExportCallback3(this, 28));
                        } catch (Exception e) {
                            StringBuilder errBuf = new StringBuilder();
                            String err = SqlBuilder.formatError(_myContext, R.string.file_transfer_failed, errBuf, " : ", e);
                            throw new Exception(err);
                        }
                        
                        // The 12-hour time only feeds the log line.
                        SimpleDateFormat timeLogFormat = new SimpleDateFormat("hh:mm:ss");
                        String timeStr = MessageFormatter.format(timeLogFormat);

                        EventLogger2.log(this._myContext, "DELIVERYINCIDENTS", String.valueOf(lastCustomerNo), ColumnRegistry.concatStrings("Export à ", timeStr), SessionManager.getInstance(this._myContext).currentUser);
                        // Clears the need-export flag of this customer's incidents, reached
                        // through ORDERS by the incident's export number.
                        String updateIncidents = ColumnRegistry.concatIntString(lastCustomerNo, "UPDATE DELIVERYINCIDENTS \n SET DEINEEDEXPORT=0 \n WHERE DEIEXPNUM in (\n          SELECT ORDEXPNUM \n          FROM ORDERS \n          JOIN DELIVERYINCIDENTS ON ORDEXPNUM = DEIEXPNUM\n          WHERE DEINEEDEXPORT = 1 AND ORDNOCUSTOMER = ", ")");
                        DatabaseProvider.execLogged(deliverySession.context, updateIncidents);
                        // Local files are removed only after the upload and the flag update both
                        // succeeded.
                        FileUtils.deleteFile(this._myContext, destDir, csvFilename);
                        FileUtils.deleteFile(this._myContext, destDir, zipFilename);
                    }
                    
                    // Past the last row there is no new customer to open.
                    if (!dataset.isAfterLast()) {
                        publishProgress(new String[]{this._myContext.getString(2132019980) + " : " + currentCustomerNo, Integer.toString(3)});
                        EventLogger2.log(this._myContext, "ThreadExportDataOrders", "", SqlBuilder.appendNumber(currentCustomerNo, "Début export des déchargements camion pour le client N°"), SessionManager.getInstance(this._myContext).currentUser);
                        
                        // The file names set here are the ones the next flush writes, zips and
                        // uploads.
                        lastCustomerNo = currentCustomerNo;
                        String baseName = "IncidentExported_" + currentCustomerNo + "_" + timestamp;
                        csvFilename = baseName.concat(".csv");
                        zipFilename = baseName.concat(".zip");
                    }
                }
                
                // Past the last row there is no record to copy, so the extra pass only flushes.
                if (!dataset.isAfterLast()) {
                    eligibleIncidents.addRecord(dataset.copyRecord(dataset.currentIndex));
                }
                
                dataset.moveNext();
            } while (!dataset.isAfterLast() || !eligibleIncidents.records.isEmpty());

        } else {
            // An empty table reports the no-incident message at step 3.
            publishProgress(new String[]{this._myContext.getString(R.string.exception_delivery_nodata_incident), Integer.toString(3)});
        }
    }

    /**
     * Same per-customer loop as exportIncidents, over depositTable; a null table is treated like
     * an empty one.
     */
    public final void exportDeposits(DeliveryExportSession deliverySession, String destDir, ExportSession session) throws Exception {
        ClientDataSet dataset = deliverySession.depositTable;
        if (dataset != null && !dataset.records.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
            // One timestamp for all customers' files in this call, as in exportIncidents.
            String timestamp = MessageFormatter.format(dateFormat);
            
            publishProgress(new String[]{this._myContext.getString(R.string.progressframework_export_deposits), Integer.toString(1)});
            dataset.moveTo(0);

            int lastCustomerNo = 0;
            ClientDataSet eligibleDeposits = deliverySession.createDepositSnapshot();
            String csvFilename = "";
            String zipFilename = "";

            do {
                int currentCustomerNo;
                if (!dataset.isAfterLast()) {
                    currentCustomerNo = dataset.getField("ORDNOCUSTOMER").asInt();
                } else {
                    currentCustomerNo = 0;
                }
                
                if (currentCustomerNo != lastCustomerNo) {
                    if (lastCustomerNo != 0) {
                        // A failed CSV write or zip throws before the upload, leaving this
                        // customer's deposit flags set.
                        if (!ColumnRegistry.exportToCsv(this._myContext, eligibleDeposits, csvFilename, false, destDir, true, true)) {
                            String msg = this._myContext.getString(R.string.exception_layout_unixpath_nofile);
                            throw new Exception(msg);
                        }
                        eligibleDeposits.clear();
                        
                        if (!ZipUtils.addToZip(zipFilename, destDir, new String[]{destDir + csvFilename})) {
                            String msg = this._myContext.getString(R.string.exception_layout_zip_nofile);
                            throw new Exception(msg);
                        }
                        
                        try {
                            ArrayList<String> paths = new ArrayList<>(1);
                            paths.add(Objects.requireNonNull(destDir));
                            List<String> pathList = Collections.unmodifiableList(paths);
                            ArrayList<String> files = new ArrayList<>(1);
                            files.add(Objects.requireNonNull(zipFilename));
                            List<String> fileList = Collections.unmodifiableList(files);
                            String description = _myContext.getString(R.string.persistence_saveupdatesandexport);
                            ArrayList<String> types = new ArrayList<>(1);
                            types.add(Objects.requireNonNull(_myContext.getString(R.string.persistence_type_mvt)));
                            List<String> fileTypes = Collections.unmodifiableList(types);
                            
                            // Uploaded with the movement file type; an upload failure rethrows
                            // before the flags are cleared.
                            ExportHelper.sendFilesFtp(_myContext, pathList, fileList, description, fileTypes, session, new ResumeHandler(this, 15));
                        } catch (Exception e) {
                            StringBuilder errBuf = new StringBuilder();
                            String err = SqlBuilder.formatError(_myContext, R.string.file_transfer_failed, errBuf, " : ", e);
                            throw new Exception(err);
                        }
                        
                        SimpleDateFormat timeLogFormat = new SimpleDateFormat("hh:mm:ss");
                        String timeStr = MessageFormatter.format(timeLogFormat);

                        EventLogger2.log(this._myContext, "MVTDEPOSITLINE", String.valueOf(lastCustomerNo), ColumnRegistry.concatStrings("Export à ", timeStr), SessionManager.getInstance(this._myContext).currentUser);
                        // Deposit lines are matched to the customer's orders by MDLNOOPERATION =
                        // ORDNOORDER.
                        String updateDeposits = ColumnRegistry.concatIntString(lastCustomerNo, "UPDATE MVTDEPOSITLINE \n SET MDLNEEDEXPORT=0 \n WHERE MDLNOOPERATION in (\n          SELECT ORDNOORDER \n          FROM ORDERS \n          JOIN MVTDEPOSITLINE ON ORDNOORDER = MDLNOOPERATION\n          WHERE MDLNEEDEXPORT = 1 AND ORDNOCUSTOMER = ", ")");
                        DatabaseProvider.execLogged(deliverySession.context, updateDeposits);
                        FileUtils.deleteFile(this._myContext, destDir, csvFilename);
                        FileUtils.deleteFile(this._myContext, destDir, zipFilename);
                    }
                    
                    if (!dataset.isAfterLast()) {
                        publishProgress(new String[]{this._myContext.getString(2132019979) + " : " + currentCustomerNo, Integer.toString(1)});
                        EventLogger2.log(this._myContext, "ThreadExportDataOrders", "", SqlBuilder.appendNumber(currentCustomerNo, "Début export des consignes pour le client N°"), SessionManager.getInstance(this._myContext).currentUser);
                        
                        // Names take the form DepositsExported_ plus customer number and
                        // timestamp.
                        lastCustomerNo = currentCustomerNo;
                        String baseName = "DepositsExported_" + currentCustomerNo + "_" + timestamp;
                        csvFilename = baseName.concat(".csv");
                        zipFilename = baseName.concat(".zip");
                    }
                }
                
                if (!dataset.isAfterLast()) {
                    eligibleDeposits.addRecord(dataset.copyRecord(dataset.currentIndex));
                }
                
                dataset.moveNext();
            } while (!dataset.isAfterLast() || !eligibleDeposits.records.isEmpty());

        } else {
            publishProgress(new String[]{this._myContext.getString(R.string.exception_delivery_nodata_deposits), Integer.toString(3)});
        }
    }

    /**
     * Sends the whole trunk table as one file, then clears the need-export flag up to the highest
     * row number sent.
     */
    public final void exportTrunkUnloading(DeliveryExportSession deliverySession, String destDir, ExportSession session) throws Exception {
        ClientDataSet dataset = deliverySession.trunkTable;
        if (!dataset.records.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
            String timestamp = MessageFormatter.format(dateFormat);
            
            publishProgress(new String[]{this._myContext.getString(R.string.progressframework_export_dischargeinformation), Integer.toString(2)});
            // Gives TrunkUnloadingExported_ followed by the timestamp, with .csv and .zip added
            // below.
            String baseName = ColumnRegistry.concatStrings("TrunkUnloadingExported_", timestamp);
            String csvFilename = baseName.concat(".csv");
            String zipFilename = baseName.concat(".zip");
            
            dataset.moveTo(0);
            // Writes deliverySession.trunkTable, the same table as dataset.
            if (!ColumnRegistry.exportToCsv(this._myContext, deliverySession.trunkTable, csvFilename, false, destDir, true, true)) {
                String msg = this._myContext.getString(R.string.exception_layout_unixpath_nofile);
                throw new Exception(msg);
            }
            
            if (!ZipUtils.addToZip(zipFilename, destDir, new String[]{MessageFormatter.concat(destDir, csvFilename)})) {
                String msg = this._myContext.getString(R.string.exception_layout_zip_nofile);
                throw new Exception(msg);
            }
            
            try {
                ArrayList<String> paths = new ArrayList<>(1);
                paths.add(Objects.requireNonNull(destDir));
                List<String> pathList = Collections.unmodifiableList(paths);
                ArrayList<String> files = new ArrayList<>(1);
                files.add(Objects.requireNonNull(zipFilename));
                List<String> fileList = Collections.unmodifiableList(files);
                String description = _myContext.getString(R.string.persistence_saveupdatesandexport);
                ArrayList<String> types = new ArrayList<>(1);
                types.add(Objects.requireNonNull(_myContext.getString(R.string.persistence_type_dpv)));
                List<String> fileTypes = Collections.unmodifiableList(types);
                
                // An upload failure throws before the flag update, so no row is marked as
                // exported.
                ExportHelper.sendFilesFtp(_myContext, pathList, fileList, description, fileTypes, session, new ResumeHandler(this, 15));
            } catch (Exception e) {
                StringBuilder errBuf = new StringBuilder();
                String err = SqlBuilder.formatError(_myContext, R.string.file_transfer_failed, errBuf, " : ", e);
                throw new Exception(err);
            }
            
            // Clears the pending flags of the rows sent only; a row recorded since the table was
            // loaded has a higher number and stays pending for the next export.
            int lastSentId = 0;
            // Takes the maximum rather than the last row, so row order does not matter: ids 12,
            // 15, 14 give 15. The table is non-empty here, so the bound is always a real row
            // number.
            for (int i = 0; i < dataset.records.size(); i++) {
                lastSentId = Math.max(lastSentId, dataset.getRow(i).findField("DPBNODEPOSITPORTABLEBACK").asInt());
            }
            String updateTrunk = "UPDATE DEPOSITPORTABLEBACK SET DPBNEEDEXPORT=0 WHERE DPBNEEDEXPORT = 1 AND DPBNODEPOSITPORTABLEBACK <= ?";
            // The bound goes in as a bind argument to execSQL.
            DatabaseProvider.getDatabase(deliverySession.context).execSQL(updateTrunk, new Object[]{lastSentId});
            // Local files are removed only after the upload and the flag update.
            FileUtils.deleteFile(this._myContext, destDir, csvFilename);
            FileUtils.deleteFile(this._myContext, destDir, zipFilename);
        } else {
            publishProgress(new String[]{this._myContext.getString(R.string.exception_delivery_nodata_truckunload), Integer.toString(3)});
        }
    }

    /**
     * Context and progress mode go to the base task; config and resources stay null until
     * buildResult runs.
     */
    public DeliveryExportTask(Context context, ProgressMode mode) {
        super(context, mode);
    }
}

/*
 * Exports each closed, not-yet-exported store state as a zipped CSV package and uploads it,
 * together with the orders and customers linked to that state. The constructor opens the list of
 * states, and buildResult walks it one record at a time: it writes the state and its detail
 * datasets to one CSV, then has exportOrders write the order files and upload each order's
 * customer through exportCustomer, then zips and uploads the package. Only after an upload
 * succeeds are the database flags set and the local files deleted. The first failure stops the
 * walk, and the error text is returned to onPostExecute. progressCount is shared by every step and
 * matches the total from getProgressTotal.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public final class StoreExportTask extends ProgressTaskBase {
    /**
     * Id of the STORESTATE record being exported. It is set at the top of each loop pass and read
     * by every detail query and file name in that pass.
     */
    public String currentStateId;
    /**
     * Holds the cursor over the states to export (stateTables) and one dataset per detail section,
     * each reloaded for the current state. It is released in onPostExecute.
     */
    public final StoreExportTables exporter;
    /**
     * Running step counter sent with progress messages. buildResult resets it and adds 2 before
     * the loop, then 8 or 9 for each state, matching getProgressTotal.
     */
    public int progressCount;
    public Resources resources;
    /**
     * Order numbers written for the current state. A new list is made for each state, exportOrders
     * fills it, and markOrdersExported uses it after a successful upload.
     */
    public ArrayList orderNumbers;

    public StoreExportTask(Context context) {
        super(context);
        this.resources = _myContext.getResources();
        this.exporter = new StoreExportTables(_myContext);
        // Selects closed states with SSTISEXPORTED = 0, so a state whose upload failed comes back
        // on the next run. For the three ticket types, SSTGROUPEDBYSTORESTATELIST holds the
        // comma-separated ids of the states whose SSTGROUPEDBYSTORESTATE points at this row; for
        // other types it is blank.
        String query = " SELECT *, CASE WHEN SSTTYPE ='" + _myContext.getString(R.string.TICKET_RESTO_VENTE) +
                "' OR SSTTYPE='" + _myContext.getString(R.string.TICKET_RESTO_DEBUT_TRANSPORT) +
                "' OR SSTTYPE='" + _myContext.getString(R.string.TICKET_RESTO_FIN_TRANSPORT) +
                "'\n       THEN (SELECT GROUP_CONCAT(SS.SSTIDSTATE) FROM STORESTATE SS WHERE SS.SSTGROUPEDBYSTORESTATE=STORESTATE.SSTIDSTATE) \n       ELSE ''" +
                "\n       END AS SSTGROUPEDBYSTORESTATELIST " +
                " FROM STORESTATE WHERE SSTSTATE = '" + _myContext.getString(R.string.CLOSURE_CLOSED)
                + "' AND SSTISEXPORTED = 0";
        this.exporter.stateTables.open(query);
    }

    @Override
    public final int getProgressTotal() {
        int f;
        // The count must match the increments in buildResult: 2 steps before the loop, 8 per
        // state, and one more per state when deletion with a wait is on. For example, 3 states
        // with the setting off give 3 * 8 + 2 = 26. The preference is read on every call.
        f = PreferenceManager.getDefaultSharedPreferences(_myContext).getBoolean(_myContext.getString(R.string.SETTINGS_EXPORT_DELETE_ON), false) ?
                 this.exporter.stateTables.records.size() * 9 : this.exporter.stateTables.records.size() * 8;
        // The added 2 are the "time verify" and "scan source" steps published before the loop.
        return f + 2;
    }

    @Override
    public final String buildResult() {
        SessionManager sessionManager = SessionManager.getInstance(_myContext);
        this.progressCount = 0;
        EventLogger2.log(_myContext, "ThreadExportStore", "", "Début d'export de la caisse", sessionManager.currentUser);
        this.resources = this._myContext.getResources();
        String dir = sessionManager.getExportDirectory(_myContext);
        String exportDate = MessageFormatter.formatNow(new SimpleDateFormat("ddMMyyyy_HHmmss"));
        // Clears the export cache folder before anything new is written.
        FileUtils.deleteRecursively(new File(_myContext.getExternalCacheDir(), _myContext.getString(R.string.EXPORT_CACHE_FOLDER)));
        String error = "";
        try {
            ExportSession session = ExportHelper.loadFtpSettings(_myContext, true);
            // The attempt limit is set on the session before prepareSession and the uploads use
            // it.
            session.maxAttempts = 3;
            // The loading message is skipped only when a sync is running and has already passed
            // stage 1. The same test against stage 2 guards the next message.
            if (!BaseFormatter.syncRunning || BaseFormatter.syncRunning && BaseFormatter.syncProgress < 1) {
                publishProgress(new String[]{this.resources.getString(R.string.CONTROLE_PACKAGE_LOAD), ""});
            }

            try {
                BaseFormatter.initialize(_myContext);
            } catch (Exception ex) {
                throw new Exception(StringUtils2.errorMessage(ex));
            }

            if (!BaseFormatter.syncRunning || BaseFormatter.syncRunning && BaseFormatter.syncProgress < 2) {
                publishProgress(new String[]{this.resources.getString(R.string.CONTROLE_INIT_PROCESS), Integer.toString(this.progressCount)});
            }

            ExportHelper.prepareSession(session, _myContext);
            // Checked after the session is prepared. With no states, the bar jumps to the full
            // total and the error text is returned unchanged.
            if (this.exporter.stateTables.records.size() == 0) {
                publishProgress(new String[]{this.resources.getString(R.string.ERROR_NO_DATA_TO_EXPORT), Integer.toString(this.getProgressTotal())});
                return error;
            }

            ExportHelper.ensureTerminalFileAbsent(session, _myContext);
            // This folder is used only as the base of the retry location when an upload fails.
            String rootFolder = _myContext.getString(R.string.FOLDER_EXPORT)
                    + _myContext.getString(R.string.FOLDER_MOBILSTORE) + session.terminalId;
            String time = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(Calendar.getInstance().getTime());
            this.progressCount++;
            publishProgress(new String[]{this.resources.getString(R.string.CONTROLE_TIME_VERIFY_OPTIONS) + " " + time,
                    Integer.toString(this.progressCount)});
            this.progressCount++;
            publishProgress(new String[]{this.resources.getString(R.string.CONTROLE_SCAN_SOURCE), Integer.toString(this.progressCount)});
            // Rewinds the cursor. It moves forward only at the end of a fully successful pass, so
            // a failure leaves it on the failing state.
            this.exporter.stateTables.moveTo(0);

            // Set when a closure fails; the loop then stops and the error message is returned
            boolean failed = false;
            while (!this.exporter.stateTables.isAfterLast()) {
                try {
                    this.currentStateId = this.exporter.stateTables.field("SSTIDSTATE").asString();
                    // For state 15, this gives "StoreExported_15_" + exportDate, with .csv and
                    // .zip added. The timestamp comes from the start of the run, so all states in
                    // one run share it.
                    String baseName = "StoreExported_" + this.currentStateId + "_" + exportDate;
                    String csvName = baseName + ".csv";
                    String zipName = baseName + ".zip";
                    ++this.progressCount;
                    publishProgress(new String[]{this.resources.getString(R.string.EXPORT_MOBILSTORE_EXPORT_CASH_Z_REPORT) + " : " + this.currentStateId,
                            Integer.toString(this.progressCount)});
                    // Stamps the export date before the STORESTATE record is written to CSV, so
                    // the exported row carries it.
                    this.stampStoreExportDate(this.exporter.stateTables, this.currentStateId);

                    // The first write of csvName passes different flags from the later writes.
                    // Each detail section below reuses the same file name after its dataset is
                    // reloaded for this state.
                    if (!ColumnRegistry.exportToCsv(_myContext, this.exporter.stateTables, csvName, true, dir, true, false))
                        throw new Exception(this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (STORESTATE) " + this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR_DISCLAIMER));
                    this.exporter.queryHugeTotal(this.currentStateId);
                    if (!ColumnRegistry.exportToCsv(_myContext, this.exporter.hugeTotalTables, csvName, false, dir, false, true))
                        throw new Exception(this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (STOREHUGETOTAL) " + this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR_DISCLAIMER));
                    // The VAT query also needs the state's SSTTYPE, taken from the current record.
                    this.exporter.queryVat(this.currentStateId, this.exporter.stateTables.field("SSTTYPE").asString());
                    if (!ColumnRegistry.exportToCsv(_myContext, this.exporter.vatTables, csvName, false, dir, false, true))
                        throw new Exception(this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (STOREHTVAT)" + this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR_DISCLAIMER));
                    this.exporter.queryHistory(this.currentStateId);
                    if (!ColumnRegistry.exportToCsv(_myContext, this.exporter.historyTables, csvName, false, dir, false, true))
                        throw new Exception(this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (STOREHISTO)" + this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR_DISCLAIMER));
                    this.exporter.queryValidate(this.currentStateId);
                    if (!ColumnRegistry.exportToCsv(_myContext, this.exporter.validateTables, csvName, false, dir, false, true))
                        throw new Exception(this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (STOREVALIDATE)" + this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR_DISCLAIMER));
                    this.exporter.queryValidatePay(this.currentStateId);
                    if (!ColumnRegistry.exportToCsv(_myContext, this.exporter.validatePayTables, csvName, false, dir, false, true))
                        throw new Exception(this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (STOREVALIDATEPAY) " + this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR_DISCLAIMER));
                    this.exporter.queryFinancialOperations(this.currentStateId);
                    if (!ColumnRegistry.exportToCsv(_myContext, this.exporter.financialOpTables, csvName, false, dir, false, true))
                        throw new Exception(this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (STOREFINANCIALOPE) " + this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR_DISCLAIMER));
                    this.exporter.queryStoreMoney(this.currentStateId);
                    if (!ColumnRegistry.exportToCsv(_myContext, this.exporter.storeMoneyTables, csvName, false, dir, false, true))
                        throw new Exception(this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (STOREMONEY) " + this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR_DISCLAIMER));
                    ++this.progressCount;
                    // A fresh list per state means only this state's orders are marked exported
                    // after its upload.
                    this.orderNumbers = new ArrayList();
                    String ordersPath = dir + _myContext.getString(R.string.FOLDER_ORDERS);
                    String docSupportPath = dir + _myContext.getString(R.string.FOLDER_ORDERS) + this.resources.getString(R.string.FOLDER_DOCSUPPORT);
                    // Both folders must exist before exportOrders writes order CSVs and support
                    // documents into them. The orders folder is deleted after each successful
                    // upload and made again here for the next state.
                    FileUtils.makeDirectory(ordersPath);
                    FileUtils.makeDirectory(docSupportPath);
                    // progressCount is passed by value, so every message inside exportOrders shows
                    // the same count.
                    if (!exportOrders(this.currentStateId, exportDate, progressCount, dir, session, this.orderNumbers))
                        throw new Exception(this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (ORDERS) " + this.resources.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR_DISCLAIMER));
                    ++this.progressCount;
                    publishProgress(new String[]{this.resources.getString(R.string.CONTROLE_PACKAGING), Integer.toString(this.progressCount)});
                    ++this.progressCount;
                    publishProgress(new String[]{this.resources.getString(R.string.EXPORT_MOBILSTORE_ZIP) + " : " + this.currentStateId,
                            Integer.toString(this.progressCount)});
                    ++this.progressCount;
                    publishProgress(new String[]{this.resources.getString(R.string.CONTROLE_ZIPPING), Integer.toString(this.progressCount)});
                    // The package holds the state CSV and the whole orders folder, including its
                    // document subfolder.
                    if (!ZipUtils.zipFiles(zipName, dir, new String[]{dir + csvName, ordersPath}))
                        throw new Exception(this.resources.getString(2132018076));

                    ++this.progressCount;
                    publishProgress(new String[]{this.resources.getString(R.string.CONTROLE_CLEANING), Integer.toString(this.progressCount)});
                    ++this.progressCount;
                    publishProgress(new String[]{this.resources.getString(R.string.CONTROLE_EXPORT), Integer.toString(this.progressCount)});

                    try {
                        ExportHelper.upload(_myContext, Collections.singletonList(dir), Collections.singletonList(zipName),
                                this.resources.getString(R.string.DATA_DIR), Collections.singletonList(this.resources.getString(R.string.DIR_BDD)), session, new CsvImporter(this, 15));
                    } catch (Exception uploadError) {
                        // When the upload fails, the zip is kept for a later retry under the
                        // terminal's folder. The rethrow is caught below and ends the loop, so no
                        // flags are set and no files are deleted for this state.
                        ExportHelper.keepForRetry(session, _myContext, zipName, rootFolder + "/" + this.resources.getString(R.string.DIR_BDD));
                        throw new Exception(this.resources.getString(R.string.CONTROLE_EXPORT_ERROR) + " : " + StringUtils2.errorMessage(uploadError));
                    }

                    ++this.progressCount;
                    publishProgress(new String[]{this.resources.getString(R.string.CONTROLE_UPLOAD_START2), Integer.toString(this.progressCount)});
                    Calendar calendar = Calendar.getInstance();
                    time = (new SimpleDateFormat("HH:mm:ss")).format(calendar.getTime());
                    EventLogger2.log(_myContext, "STORESTATE", this.currentStateId,
                            "Export à " + time, sessionManager.currentUser);
                    // The state is flagged only after its upload succeeds. parseInt throws for a
                    // non-numeric id, which the catch below turns into the returned error.
                    this.markStoreExported(Integer.parseInt(this.currentStateId));
                    this.markOrdersExported(this.orderNumbers);
                    FileUtils.deleteFile(_myContext, dir, csvName);
                    FileUtils.deleteFile(_myContext, dir, zipName);
                    FileUtils.deleteRecursively(new File(ordersPath));
                    SharedPreferences preferences =
                            PreferenceManager.getDefaultSharedPreferences(_myContext);
                    // The extra step and the wait happen only with the delete setting on, which is
                    // the ninth per-state step counted in getProgressTotal.
                    if (preferences.getBoolean(_myContext.getString(R.string.SETTINGS_EXPORT_DELETE_ON), false)) {
                        ++this.progressCount;
                        String delayKey = _myContext.getString(R.string.SETTINGS_EXPORT_DELAY_TIME_TO_WAIT);
                        // A non-numeric stored delay throws here. The state is already flagged and
                        // its files deleted at that point, but the loop still stops with an error.
                        // A delay of 0 or less only shows the "0 sec" message.
                        int timeToWait = Integer.parseInt(preferences.getString(delayKey, _myContext.getString(R.string.SETTINGS_EXPORT_DELAY_TIME_DEFAULT_VALUE)));

                        if (timeToWait <= 0) {
                            publishProgress(new String[]{this.resources.getString(R.string.CONTROLE_WAIT_0_SEC), Integer.toString(this.progressCount)});
                        } else {
                            publishProgress(new String[]{String.format(this.resources.getString(R.string.CONTROLE_WAIT_X_SEC), timeToWait),
                                    Integer.toString(this.progressCount)});
                            this.exporter.waitSeconds(timeToWait);
                        }
                    }

                    // Reached only when every step for this state has succeeded.
                    this.exporter.stateTables.moveNext();
                } catch (Exception ex) {
                    error = this.resources.getString(R.string.BUTTON_VALIDATE_EXPORT_ERROR) + " : " + StringUtils2.errorMessage(ex);
                    failed = true;
                    break;
                }
            }

            // The completion message is published only when every state succeeded.
            if (!failed) {
                publishProgress(new String[]{this.resources.getString(2132018067), Integer.toString(this.getProgressTotal())});
            }
            return error;
        } catch (Exception ex) {
            // Failures outside the loop, such as loading the session settings or initializing,
            // land here and are logged with their stack trace.
            error = this.resources.getString(R.string.BUTTON_VALIDATE_EXPORT_ERROR) + " : " + StringUtils2.errorMessage(ex);
            EventLogger2.log(_myContext, "ThreadExportStore", "ERROR", StringUtils2.stackTrace(ex),
                          sessionManager.currentUser);
        }
        return error;
    }

    /**
     * Writes one CSV per order of the given state into the orders folder, and exports each order's
     * customer along the way. The first failing order logs its stack trace and returns false at
     * once; the caller turns that into an error. Each order number is added to ordersNo before
     * that order is written.
     */
    public final boolean exportOrders(String stateId, String dateParam, int progressCount, String aaPath, ExportSession exportSession, ArrayList ordersNo) throws Exception {
        boolean success = true;

        SessionManager m = SessionManager.getInstance(_myContext);

        // try-with-resources closes the repository on every exit, including the early return false
        // inside the loop.
        try (OrderRepository orderRepo = new OrderRepository(this._myContext, ExportType.MobilStore)) {
            ClientDataSet customerTable = orderRepo.orderTable;
            orderRepo.deleteExpiredOrders();
            orderRepo.loadInvoicesByState(stateId);
            // Tracks the last value written by setInvoiceFieldsFlag. It starts true, so the
            // invoice columns are first changed only when a non-invoiced order is met, and after
            // that only when the invoiced state flips between orders.
            boolean lastInvoiceStateSaved = true;
            String path = aaPath + this._myContext.getString(R.string.FOLDER_ORDERS) + "/";
            this.publishProgress(new String[]{this._myContext.getString(R.string.CONTROLE_LOAD_ORDERS), Integer.toString(progressCount)});

            // With no orders, the bar is moved to the full total. success stays true, so the
            // caller goes on to zip the state CSV.
            if (customerTable.records.isEmpty()) {
                this.publishProgress(new String[]{this._myContext.getString(R.string.CONTROLE_NO_ORDER), Integer.toString(this.getProgressTotal())});
            } else {

                customerTable.moveTo(0);
                while (!customerTable.isAfterLast()) {
                    try {
                        String orderNo = customerTable.field("ORDNOORDER").asString();
                        ordersNo.add(orderNo);

                        EventLogger2.log(this._myContext, "ThreadExportDataOrders", "", "Début export commande N°" + orderNo, m.currentUser);
                        String customerNb = customerTable.field("ORDNOCUSTOMER").asString();
                        // Only a customer still flagged CUSNEEDEXPORT = 1 is selected.
                        // exportCustomer clears that flag after uploading it, so each customer is
                        // sent once even if it has several orders.
                        String customerFilter = "WHERE CUSNEEDEXPORT = 1 AND CUSNOCUSTOMER = " + customerNb;

                        try (CustomerDeliveryStore customerStore = new CustomerDeliveryStore(this._myContext, false)) {
                            customerStore.queryCustomers(customerFilter);
                            this.exportCustomer(customerStore.loadCustomer(customerStore.customerTable.field("CUSNOCUSTOMER").asInt(), true),
                                    customerNb, progressCount, aaPath, exportSession);
                        }

                        boolean invoiced = customerTable.field("ORDINVOICED").asInt() != 0;
                        if (lastInvoiceStateSaved != invoiced) {
                            setInvoiceFieldsFlag(orderRepo, invoiced);
                            lastInvoiceStateSaved = invoiced;
                        }

                        // For invoiced order 42 with invoice F7, the name is "Ord_42_F7_" +
                        // dateParam + ".csv". Without an invoice, it is "Ord_42_" + dateParam +
                        // ".csv".
                        String fileName = invoiced ? "Ord_" + orderNo + "_" + customerTable.field("INVINVOICENUMBER").asString() + "_" + dateParam : "Ord_" + orderNo + "_" + dateParam;
                        fileName += ".csv";
                        publishProgress(new String[]{this._myContext.getString(R.string.CONTROLE_ORDER_EXPORT) + " : " + orderNo, Integer.toString(progressCount)});

                        // An order with a blank delivery date fails the whole state export before
                        // any file is written for that order.
                        if (customerTable.field("ORDDELIVERYDATE").asString().equals("")) {
                            throw new Exception(this._myContext.getString(R.string.ERROR_ORDER_DELIVERY_DATE_EMPTY));
                        }

                        // The order record opens the file with the first-write flags. The sections
                        // after it reuse the same file name with the other flag set.
                        if (!ColumnRegistry.exportToCsv(this._myContext, orderRepo.orderTable, fileName, true, path, true, false)) {
                            throw new Exception(_myContext.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (ORDERS)");
                        }

                        orderRepo.loadMovements();
                        // Deposit movements are written only when there are some and the session
                        // setting asks for them.
                        if (!orderRepo.movementTable.records.isEmpty() && m.settings.exportDepositMovements) {
                            if (!ColumnRegistry.exportToCsv(this._myContext, orderRepo.movementTable, fileName, false, path, false, true)) {
                                throw new Exception(_myContext.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (MVTDEPOSITLINE)");
                            }

                        }

                        orderRepo.loadOrderLines();
                        // Order lines are always written, even when the table is empty. Payments
                        // and type-1 documents are written only when present; otherwise the
                        // previous result carries through the checks below.
                        success = ColumnRegistry.exportToCsv(_myContext, orderRepo.orderLineTable, fileName, false, path, false, true);
                        if (!success) {
                            throw new Exception(_myContext.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (ORDERLINE)");
                        }

                        orderRepo.loadPayments();
                        if (!orderRepo.paymentTable.records.isEmpty()) {
                            success = ColumnRegistry.exportToCsv(_myContext, orderRepo.paymentTable, fileName, false, path, false, true);
                        }

                        if (!success) {
                            throw new Exception(_myContext.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (PAYMENT)");
                        }

                        String docSupportPath = path + resources.getString(R.string.FOLDER_DOCSUPPORT);
                        orderRepo.loadDocuments(1);
                        if (orderRepo.documentTable.records.size() != 0) {
                            success = ColumnRegistry.exportToCsv(_myContext, orderRepo.documentTable, fileName, false, path, false, true);
                        }

                        if (!success) {
                            throw new Exception(_myContext.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " (DOCUMENT)");
                        }

                        try {
                            // Type-2 documents go to the support subfolder, in the form chosen by
                            // the order-document preference. Each file path returned in
                            // filesToUpload is only reported as a progress message.
                            orderRepo.loadDocuments(2);
                            ArrayList filesToUpload = new ArrayList();
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_myContext);
                            int saveDocumentsType = Integer.valueOf(pref.getString(_myContext.getString(R.string.SETTINGS_ORDER_DOCUMENT), _myContext.getString(R.string.default_SETTINGS_ORDER_DOCUMENT)));
                            orderRepo.exportDocuments(saveDocumentsType, docSupportPath, filesToUpload);

                            for (Object o : filesToUpload) {
                                String docsPath = (String) o;
                                publishProgress(new String[]{_myContext.getString(R.string.CONTROLE_EXPORT_DOCUMENT) + " " + docsPath, Integer.toString(progressCount)});
                            }

                        } catch (Exception ex) {
                            throw new Exception(_myContext.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR) + " : " + StringUtils2.errorMessage(ex));
                        }

                        // Moves to the next order only after all its sections have been written.
                        customerTable.moveNext();
                    } catch (Exception ex) {
                        EventLogger2.log(this._myContext, "ThreadExportDataOrdersForStore", "ERROR", StringUtils2.stackTrace(ex), m.currentUser);
                        return false;
                    }
                }

            }

        } catch (RuntimeException e) {
            // Opening, loading or closing the order repository failed; the orders are reported as failed
            EventLogger2.log(this._myContext, "ThreadExportDataOrdersForStore", "ERROR", StringUtils2.stackTrace(e), m.currentUser);
            success = false;
        }
        // Published when the loop finishes or a runtime failure was caught. The early return false
        // inside the loop skips it.
        publishProgress(new String[]{_myContext.getString(R.string.ERROR_ORDER_FILE_OPEN), Integer.toString(progressCount)});
        return success;
    }

    /**
     * Exports every row of the given customer dataset as its own zipped CSV and uploads it to the
     * customer folder. After the upload it clears the customer's CUSNEEDEXPORT flag and deletes
     * the local files. Any failed step throws, which makes exportOrders return false.
     */
    public final void exportCustomer(ClientDataSet customerTable, String custCode, int progressCount, String aaPath, ExportSession exportSession) throws Exception {
        SessionManager m = SessionManager.getInstance(_myContext);
        // Taken once, so each row in the loop gets the same base name. Each pass deletes its files
        // before the next pass starts.
        String exportDate = (new SimpleDateFormat("ddMMyyyy_HHmmss")).format(new Date());

        for (customerTable.moveTo(0); !customerTable.isAfterLast(); customerTable.moveNext()) {
            EventLogger2.log(this._myContext, "ThreadExportDataOrders", "", "Début export client N°" + custCode, m.currentUser);
            String baseName = "CustomerExported_" + custCode + "_" + exportDate;
            String fileName = baseName + ".csv";
            String zipFileName = baseName + ".zip";
            String message = _myContext.getString(R.string.EXPORT_CUSTOMER_EXPORT) + " : " + custCode;
            publishProgress(new String[]{message, Integer.toString(progressCount)});

            boolean success = ColumnRegistry.exportToCsv(this._myContext, customerTable, fileName, true, aaPath, true, false);

            if (success) {
                message = _myContext.getString(R.string.CONTROLE_PACKAGING);
                publishProgress(new String[]{message, Integer.toString(progressCount)});
                message = _myContext.getString(R.string.EXPORT_CUSTOMER_ZIP) + " : " + custCode;
                publishProgress(new String[]{message, Integer.toString(progressCount)});
                message = _myContext.getString(R.string.CONTROLE_ZIPPING);
                publishProgress(new String[]{message, Integer.toString(progressCount)});

                String fileToExportPath = aaPath + fileName;
                String[] filesToZip = new String[]{fileToExportPath};
                // The zip holds only this customer's CSV, written to the same folder it is created
                // in.
                success = ZipUtils.zipFiles(zipFileName, aaPath, filesToZip);
            } else {
                message = _myContext.getString(R.string.ERROR_MOBILSTORE_EXPORT_ERROR);
                throw new Exception(message);
            }

            if (success) {
                message = _myContext.getString(R.string.CONTROLE_CLEANING);
                publishProgress(new String[]{message, Integer.toString(progressCount)});
                message = _myContext.getString(R.string.CONTROLE_EXPORT);
                publishProgress(new String[]{message, Integer.toString(progressCount)});

                try {
                    ExportHelper.upload(_myContext, Collections.singletonList(aaPath),
                            Collections.singletonList(zipFileName), _myContext.getString(R.string.DATA_DIR), Collections.singletonList(_myContext.getString(R.string.FOLDER_CUSTOMER)),
                            exportSession, new CustomerEncoursRef(this, 12));
                } catch (Exception ex) {
                    String rootFolder = _myContext.getString(R.string.FOLDER_EXPORT)
                            + _myContext.getString(R.string.FOLDER_MOBILSTORE) + exportSession.terminalId;
                    // On a failed upload, the customer zip is kept for retry in the same retry
                    // location used for state packages, then the error is rethrown.
                    ExportHelper.keepForRetry(exportSession, _myContext, zipFileName, rootFolder + "/" + resources.getString(R.string.DIR_BDD));
                    throw new Exception(this._myContext.getString(R.string.CONTROLE_EXPORT_ERROR) + " : " + StringUtils2.errorMessage(ex));
                }

                String step = _myContext.getString(R.string.CONTROLE_UPLOAD_START);
                publishProgress(new String[]{step, Integer.toString(progressCount)});
                String time = MessageFormatter.formatNow(new SimpleDateFormat("HH:mm:ss"));
                step = "Export à " + time;
                EventLogger2.log(_myContext, "CUSTOMER", custCode, step, SessionManager.getInstance(_myContext).currentUser);
                // Runs only after a successful upload. parseInt throws for a non-numeric code,
                // which leaves the flag set and the files in place.
                step = "UPDATE CUSTOMER SET CUSNEEDEXPORT = 0 WHERE CUSNOCUSTOMER = " + Integer.parseInt(custCode);
                DatabaseProvider.execute(_myContext, step);

                FileUtils.deleteFile(_myContext, aaPath, fileName);
                FileUtils.deleteFile(_myContext, aaPath, zipFileName);

            } else {
                message = _myContext.getString(2132018076);
                throw new Exception(message);
            }

        }

    }

    /**
     * Sets status 1 and one shared timestamp on each listed order, one UPDATE per order. An empty
     * list changes nothing. The number is put into the SQL without quotes.
     */
    public final void markOrdersExported(ArrayList orderNumbers) {
        String exportDate = DateUtils.currentTimestamp();

        for (int index = 0; index < orderNumbers.size(); ++index) {
            String query = MessageFormatter.concatBuilder("UPDATE ORDERS SET ORDSTATUS = 1, ORDEXPORTDATE = '", exportDate, "' WHERE ORDNOORDER = ").append((String) orderNumbers.get(index)).toString();
            DatabaseProvider.execute(this._myContext, query);
        }

    }

    /**
     * Flags one state as exported, which removes it from the constructor's selection on later
     * runs.
     */
    public final void markStoreExported(int stateId) {
        String query = "UPDATE STORESTATE SET SSTISEXPORTED = 1 " + " WHERE SSTIDSTATE = " + stateId;
        DatabaseProvider.execute(this._myContext, query);
    }

    /**
     * Writes the same timestamp both to the open dataset record, which is exported to CSV right
     * after, and to the database row. The record is switched to edit mode first when it is only
     * browsing, then saved.
     */
    public final void stampStoreExportDate(ClientDataSet exporter, String stateId) {
        String exportDate = DateUtils.currentTimestamp();
        if (exporter.state == EditMode.BROWSE) {
            exporter.edit();
        }

        exporter.field("SSTDATEEXPORT").set(exportDate);
        exporter.save(true);
        String query = "UPDATE STORESTATE SET SSTDATEEXPORT = '" + exportDate + "' " + " WHERE SSTIDSTATE = " + stateId;
        DatabaseProvider.execute(_myContext, query);
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        // The exporter's datasets are released only after the base class has handled the result.
        DatabaseHelper.release(this.exporter);
    }

    /**
     * Publishes a transfer's progress on behalf of its listener (the FTP upload callbacks call it
     * under these three names).
     */
    public static void reportProgress(StoreExportTask task, String[] values) {
        task.publishProgress(values);
    }

    public static void relayProgress(StoreExportTask task, String[] values) {
        task.publishProgress(values);
    }

    public static void relayProgressBridge(StoreExportTask task, String[] values) {
        task.publishProgress(values);
    }

    public static void setInvoiceFieldsFlag(OrderRepository orderRepo, boolean invoiced) {
        // Sets the editable flag on the seven invoice columns of the order table, switching them
        // on for invoiced orders and off otherwise.
        orderRepo.orderTable.field("INVVALIDATE").column.editable = invoiced;
        orderRepo.orderTable.field("INVINVOICENUMBER").column.editable = invoiced;
        orderRepo.orderTable.field("INVNOSOCAUX").column.editable = invoiced;
        orderRepo.orderTable.field("INVCREATIONDATE").column.editable = invoiced;
        orderRepo.orderTable.field("INVCREATOR").column.editable = invoiced;
        orderRepo.orderTable.field("INVLASTMODIFDATE").column.editable = invoiced;
        orderRepo.orderTable.field("INVCONTRACTTYPE").column.editable = invoiced;
    }
}

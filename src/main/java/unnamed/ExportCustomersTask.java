/*
 * Exports pending payments and customers as zipped CSV files, runs as a progress-reporting task,
 * and clears local export flags once uploads succeed. The constructor loads customers with
 * CUSNEEDEXPORT=1, and buildResult runs in order: lettered payments, unlettered payments, then
 * each queued customer. Payment rows are grouped per customer; each group is written to CSV,
 * zipped, sent through ExportHelper.sendFilesFtp, flagged as exported in the database, and its
 * local files are deleted. A failed payment export ends the whole run with an error message, while
 * a failed customer is logged and skipped, and the run reports an error after the last customer.
 * Progress goes out as string arrays of message and step number, against the total from
 * getProgressTotal, and onPostExecute closes both data stores.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ExportCustomersTask extends ProgressTaskBase{
    /**
     * Holds the queued customers in customerTable, filled by the constructor query and walked row
     * by row in buildResult; closed in onPostExecute.
     */
    public final CustomerDeliveryStore db;
    /**
     * Provides the lettered and unlettered payment datasets plus the export-shaped datasets their
     * rows are copied into.
     */
    public final ExportQuerySet exporter;
    /**
     * Assigned at the start of buildResult, so it is null until the task runs.
     */
    public Resources resources;

    /**
     * Running the customer query here means customerTable is already filled when getProgressTotal
     * and buildResult read it.
     */
    public ExportCustomersTask(Context context) {
        super(context, ProgressMode.PROGRESS_OFF);
        this.db = new CustomerDeliveryStore(context, false);
        this.exporter = new ExportQuerySet(context);
        this.db.queryCustomers(" WHERE CUSNEEDEXPORT=1 ");
    }

    // Accessors letting the upload callbacks publish progress.
    public static void reportProgress(ExportCustomersTask task, String[] progress) {
        task.publishProgress(progress);
    }

    /**
     * Same forwarding to publishProgress as reportProgress.
     */
    public static void forwardProgress(ExportCustomersTask task, String[] progress) {
        task.publishProgress(progress);
    }

    /**
     * Same forwarding to publishProgress as reportProgress.
     */
    public static void postProgress(ExportCustomersTask task, String[] progress) {
        task.publishProgress(progress);
    }

    @Override
    public final int getProgressTotal() {
        // Seven progress steps per customer plus three preliminary steps; with 2 queued customers
        // this gives 2 * 7 + 3 = 17.
        return (this.db.customerTable.records.size() * 7) + 3;
    }

    @Override
    public final String buildResult() {
        // An empty string is returned on every success path, and any other return value is a
        // formatted error message.
        Context context = this._myContext;
        SessionManager sessionManager = SessionManager.getInstance(context);
        this.resources = this._myContext.getResources();
        String exportPath = sessionManager.getExportPath(this._myContext);
        String dateTimeStamp = MessageFormatter.formatNow(new SimpleDateFormat("ddMMyyyy_HHmmss"));
        try {
            ExportSession exportSession = ExportHelper.loadFtpSettings(this._myContext, true);
            // Upload settings are loaded once and shared by every payment and customer upload in
            // this run.
            exportSession.maxAttempts = 3;
            boolean quiet = BaseFormatter.syncRunning;
            // The condition reduces to !syncRunning || syncProgress < 1, so the message is skipped
            // only while a sync runs and has already passed this step.
            if (!quiet || quiet && BaseFormatter.syncProgress < 1) {
                publishProgress(new String[]{this.resources.getString(2132019849), ""});
            }
            // An initialization failure is rethrown with just its message, which the outer catch
            // turns into the returned error text.
            try {
                BaseFormatter.initialize(this._myContext);
            } catch (Exception e) {
                throw new Exception(StringUtils2.getMessage(e));
            }
            quiet = BaseFormatter.syncRunning;
            if (!quiet || quiet && BaseFormatter.syncProgress < 2) {
                publishProgress(new String[]{this.resources.getString(2132019919), Integer.toString(0)});
            }
            // Checked again before the customer loop as well as here at the start.
            ExportHelper.ensureTerminalFileAbsent(exportSession, this._myContext);
            EventLogger2.log(this._myContext, "ThreadExportDataCustomer", "", "Début d'export des clients", sessionManager.currentUser);
            // Payments go before any customer, and an exception from either payment export skips
            // every customer and goes straight to the outer catch.
            exportLetteredPayments(exportPath, exportSession);
            exportNotLetteredPayments(exportPath, exportSession);
            // With no queued customers, progress jumps straight to the total and the task ends
            // successfully after the payment exports.
            if (this.db.customerTable.records.isEmpty()) {
                publishProgress(new String[]{this._myContext.getString(2132018059), Integer.toString(getProgressTotal())});
                return "";
            }
            String now = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
            publishProgress(new String[]{this._myContext.getString(2132018049) + " " + now, Integer.toString(3)});
            ExportHelper.ensureTerminalFileAbsent(exportSession, this._myContext);
            publishProgress(new String[]{this._myContext.getString(2132018047), Integer.toString(4)});
            this.db.customerTable.moveTo(0);
            // Records whether any customer threw; it never stops the loop and only turns the final
            // result into an error.
            boolean failed = false;
            int index = 4;
            while (true) {
                // Past the last customer the run succeeds only when no customer failed; otherwise
                // the thrown exception reaches the outer catch, which returns its formatted
                // message.
                if (this.db.customerTable.isAfterLast()) {
                    if (!failed) {
                        publishProgress(new String[]{this._myContext.getString(2132018067)});
                        return "";
                    }
                    throw new Exception(this._myContext.getString(2132019959));
                }
                // Base progress of this customer; index keeps the last reached step
                int progress2 = index;
                try {
                    String customerseq2 = this.db.customerTable.getField("CUSNOCUSTOMER").asString();
                    EventLogger2.log(this._myContext, "ThreadExportDataCustomer", "", "Début export client N°" + customerseq2, sessionManager.currentUser);
                    // For customer 42 this gives "CustomerExported_42_<stamp>", with the timestamp
                    // taken once, so all files of one run share it.
                    String exportName = "CustomerExported_" + customerseq2 + "_" + dateTimeStamp;
                    List<String> csvFiles = new ArrayList<>();
                    String[] strArr = new String[2];
                    strArr[0] = this._myContext.getString(2132019978) + " : " + customerseq2;
                    index = progress2 + 1;
                    strArr[1] = Integer.toString(index);
                    publishProgress(strArr);
                    boolean isNewCustomer;
                    // CUSISNEWCUSTOMER equal to 1 selects the single-file path; any other value is
                    // handled as an existing customer.
                    if (this.db.customerTable.getField("CUSISNEWCUSTOMER").asInt() == 1) {
                        isNewCustomer = true;
                    } else {
                        isNewCustomer = false;
                    }
                    ClientDataSet data = this.db.loadCustomer(this.db.customerTable.getField("CUSNOCUSTOMER").asInt(), isNewCustomer);
                    boolean writeAppend;
                    if (isNewCustomer) {
                        this.db.applyAddressFieldFlags(data);
                        String csvName2 = exportName + ".csv";
                        // A new customer goes to one CSV written without append, and the boolean
                        // result decides whether this customer continues.
                        writeAppend = ColumnRegistry.exportToCsv(this._myContext, data, csvName2, false, exportPath, true, true);
                        csvFiles.add(exportPath + csvName2);
                    } else {
                        // Existing customer: one file per modified delivery row
                        data.moveTo(0);
                        // Only rows that produce a file use a number, so with three rows where the
                        // second has no flagged column the files end in _1 and _2.
                        int index2 = 0;
                        writeAppend = true;
                        // Stops at the first failed write, leaving writeAppend false for the check
                        // below.
                        while (!data.isAfterLast() && writeAppend) {
                            this.db.applyAddressFieldFlags(data);
                            boolean hasDeliveryModif = false;
                            // The flag is set when any column other than CUSNOCUSTOMER is marked
                            // editable after applyAddressFieldFlags has run for the current row.
                            Iterator<ColumnDef> it = data.fields.iterator();
                            while (it.hasNext()) {
                                ColumnDef cd = it.next();
                                if (!cd.name.equals("CUSNOCUSTOMER") && cd.editable) {
                                    hasDeliveryModif = true;
                                }
                            }
                            if (hasDeliveryModif) {
                                index2++;
                                String csvName = exportName.concat("_").concat(String.valueOf(index2)).concat(".csv");
                                writeAppend = ColumnRegistry.exportToCsv(this._myContext, data, csvName, true, exportPath, true, true);
                                csvFiles.add(exportPath + csvName);
                            }
                            data.moveNext();
                        }
                    }
                    // If no row produced a file, csvFiles stays empty and writeAppend stays true,
                    // so the zip and upload loops below do nothing for this customer.
                    if (!writeAppend) {
                        throw new Exception(this._myContext.getString(2132018073));
                    }
                    // For each delivery number, the new-address flag is reset and its pending
                    // address field updates are deleted; skipped when deliveryNumbers is null or
                    // the session's ERP type is the one tested here.
                    if (SessionManager.getInstance(this._myContext).erpType != ErpSystem.Amphora && this.db.deliveryNumbers != null) {
                        for (int i4 = 0; i4 < this.db.deliveryNumbers.size(); i4++) {
                            String query = "UPDATE DELIVERYCUS SET DELISNEWADDRESS  = 0 WHERE DELNOADDRESS = '" + this.db.deliveryNumbers.get(i4) + "'";
                            DatabaseProvider.execute(this._myContext, query);
                            String query2 = "DELETE FROM ADDRESSUPDATEFIELDS WHERE ADRUPDFIELDNOADDRESSE = '" + this.db.deliveryNumbers.get(i4) + "'";
                            DatabaseProvider.execute(this._myContext, query2);
                        }
                    }
                    // Steps +2 to +4 are published before any zip work starts; index keeps the
                    // last one reached.
                    String[] strArr2 = new String[2];
                    strArr2[0] = this._myContext.getString(2132018068);
                    index = progress2 + 2;
                    strArr2[1] = Integer.toString(index);
                    publishProgress(strArr2);
                    String customerLabel = this._myContext.getString(2132019869) + " : " + customerseq2;
                    index = progress2 + 3;
                    publishProgress(new String[]{customerLabel, Integer.toString(index)});
                    String deliveryseq2 = this._myContext.getString(2132018057);
                    index = progress2 + 4;
                    publishProgress(new String[]{deliveryseq2, Integer.toString(index)});
                    // Each CSV gets its own archive:
                    // "<exportPath>CustomerExported_42_<stamp>_1.csv" gives
                    // "CustomerExported_42_<stamp>_1.zip" in exportPath; a false return aborts
                    // this customer.
                    String[] zipFiles = csvFiles.toArray(new String[csvFiles.size()]);
                    for (int k = 0; k < zipFiles.length; k++) {
                        String[] parts = zipFiles[k].split("/");
                        String zipName = parts[parts.length - 1].replace(".csv", ".zip");
                        if (!ZipUtils.zipFiles(zipName, exportPath, new String[]{zipFiles[k]})) {
                            throw new Exception(this._myContext.getString(2132018076));
                        }
                    }
                    String deliveryseq3 = this._myContext.getString(2132018070);
                    index = progress2 + 5;
                    publishProgress(new String[]{deliveryseq3, Integer.toString(index)});
                    String uploadLabel = this._myContext.getString(2132018056);
                    index = progress2 + 6;
                    publishProgress(new String[]{uploadLabel, Integer.toString(index)});
                    boolean success = writeAppend;
                    // Each archive is sent in its own call; any exception is rethrown with its
                    // message, so this customer stops before its database flags are cleared.
                    for (String zipFileName : zipFiles) {
                        try {
                            String[] parts = zipFileName.split("/");
                            String zipName = parts[parts.length - 1].replace(".csv", ".zip");
                            Context context7 = this._myContext;
                            List<String> paths = Collections.singletonList(exportPath);
                            List<String> names = List.of(zipName);
                            String inProgressText = this._myContext.getString(2132017560);
                            List<String> labels = List.of(this._myContext.getString(2132017554));
                            ExportHelper.sendFilesFtp(context7, paths, names, inProgressText, labels, exportSession, new CsvImporter(this, 20));
                            success = true;
                        } catch (Exception e) {
                            throw new Exception(this._myContext.getString(2132018075) + " : " + StringUtils2.getMessage(e));
                        }
                    }
                    if (!success) {
                        throw new Exception(this._myContext.getString(2132018075));
                    }
                    String[] strArr3 = new String[2];
                    strArr3[0] = this._myContext.getString(2132019935);
                    index = progress2 + 7;
                    strArr3[1] = Integer.toString(index);
                    publishProgress(strArr3);
                    // The log time uses the 12-hour hh pattern, with no AM/PM marker.
                    Calendar c = Calendar.getInstance();
                    String heure = new SimpleDateFormat("hh:mm:ss").format(c.getTime());
                    EventLogger2.log(this._myContext, "CUSTOMER", customerseq2, "Export à " + heure, sessionManager.currentUser);
                    Context context9 = this._myContext;
                    // Export flags are cleared only after every upload for this customer
                    // succeeded, so an earlier failure leaves CUSNEEDEXPORT at 1 and the next task
                    // queries the customer again; a non-numeric customer number makes parseInt
                    // throw and counts as a failure.
                    DatabaseProvider.execute(context9, "UPDATE CUSTOMER SET CUSNEEDEXPORT = " + 0 + " , CUSISNEWCUSTOMER = 0 WHERE CUSNOCUSTOMER = " + Integer.parseInt(customerseq2));
                    DatabaseProvider.execute(this._myContext, "DELETE FROM CUSTOMERUPDATEFIELDS WHERE CUSUPDFIELDNOCUSTOMER = " + Integer.parseInt(customerseq2));
                    // Each CSV and its matching zip are deleted only on success; a failed customer
                    // leaves its files in exportPath.
                    for (String csvFile : csvFiles) {
                        FileUtils.deleteFile(this._myContext, exportPath, csvFile);
                        String[] parts = csvFile.split("/");
                        FileUtils.deleteFile(this._myContext, exportPath, parts[parts.length - 1].replace(".csv", ".zip"));
                    }
                } catch (Exception e2) {
                    // A per-customer failure publishes a three-element progress array, logs the
                    // stack trace and sets failed, and the loop then moves on to the next
                    // customer.
                    String progress4 = this._myContext.getString(2132018427) + " : " + StringUtils2.getMessage(e2);
                    publishProgress(new String[]{progress4, "", this._myContext.getString(2132018014)});
                    EventLogger2.log(this._myContext, "ThreadExportDataCustomer", "ERROR", StringUtils2.getStackTrace(e2), sessionManager.currentUser);
                    failed = true;
                }
                // Advancing outside the try means a failing customer still moves the cursor;
                // otherwise the loop would retry the same row forever.
                this.db.customerTable.moveNext();
            }
        } catch (Exception e3) {
            // Any exception escaping the setup, the payment exports or the final failed check ends
            // up here and becomes the task result.
            String errorMessage = SqlBuilder.formatError(this._myContext, 2132018427, new StringBuilder(), " : ", e3);
            EventLogger2.log(this._myContext, "ThreadExportDataCustomer", "ERROR", StringUtils2.getStackTrace(e3), sessionManager.currentUser);
            return errorMessage;
        }
    }

    /**
     * Walks the lettered payment rows and exports them in groups, where each run of consecutive
     * rows with the same PAYNOCUSTOMER becomes one CSV, one zip and one upload. A customer whose
     * rows are not adjacent is exported once per run of rows. Any failure throws out of the method
     * and aborts the whole task.
     */
    public final void exportLetteredPayments(String path, ExportSession exportSession) throws Exception {
        ExportQuerySet exportQuerySet = this.exporter;
        ClientDataSet paymentsLetExport = exportQuerySet.letteredPayments;
        ClientDataSet lines = exportQuerySet.letteredPayments;
        // With no rows, nothing is published or exported.
        if (!paymentsLetExport.records.isEmpty()) {
            String dateTimeStamp = MessageFormatter.formatNow(new SimpleDateFormat("ddMMyyyy_HHmmss"));
            publishProgress(new String[]{this._myContext.getString(2132019987), Integer.toString(1)});
            // Customer 0 means no group is open yet; the past-the-end case also maps to 0, so the
            // last group is flushed.
            String customerNumberstring = String.valueOf(0);
            lines.moveTo(0);
            ClientDataSet letPaymentsData = exportQuerySet.buildLetteredExport();
            String csvName = "";
            String zipName = "";
            // The record list is never emptied inside the loop, so it exits only through the
            // past-the-end check below.
            while (!lines.records.isEmpty()) {
                int nextCustomerNumber;
                if (!lines.isAfterLast()) {
                    nextCustomerNumber = lines.getField("PAYNOCUSTOMER").asInt();
                } else {
                    nextCustomerNumber = 0;
                }
                int customerNumber = Integer.parseInt(customerNumberstring);
                // Rows [5, 5, 8]: row 0 opens group 5, row 1 joins it, row 2 flushes 5 and opens
                // 8, and the past-the-end pass (next = 0) flushes 8 and then returns.
                if (nextCustomerNumber != customerNumber) {
                    // Flushing a group means: write the CSV, zip it, upload it, mark its payments
                    // exported, log, and delete both local files, in that order.
                    if (customerNumber != 0) {
                        if (!ColumnRegistry.exportToCsv(this._myContext, letPaymentsData, csvName, false, path, true, true)) {
                            throw new Exception(this._myContext.getString(2132018073));
                        }
                        // Cleared right after the CSV is written, so the next group's file holds
                        // only its own rows.
                        letPaymentsData.clear();
                        if (!ZipUtils.zipFiles(zipName, path, new String[]{path + csvName})) {
                            throw new Exception(this._myContext.getString(2132018076));
                        }
                        try {
                            Context context = this._myContext;
                            List<String> asList = List.of(path);
                            List<String> asList2 = List.of(zipName);
                            String inProgressText = this._myContext.getString(2132017560);
                            ExportHelper.sendFilesFtp(context, asList, asList2, inProgressText, List.of(this._myContext.getString(2132017543)), exportSession, new ClickCallback(this, 18));
                        } catch (Exception e) {
                            throw new Exception(SqlBuilder.formatError(this._myContext, 2132018075, new StringBuilder(), " : ", e));
                        }
                        // Only this customer's payments that are still flagged and have a matching
                        // LETTRAGE row are marked as exported, and only after the upload returned.
                        String query = SqlBuilder.wrapInt(customerNumber,
                                "UPDATE PAYMENT SET PAYNEEDEXPORT = 0 \nWHERE PAYNUMPAYMENT in (\n       SELECT PAYNUMPAYMENT \n       FROM PAYMENT \n       JOIN LETTRAGE ON LETNUMPAYMENT = PAYNUMPAYMENT \n       WHERE PAYNOCUSTOMER=",
                                " AND PAYNEEDEXPORT = 1)");
                        DatabaseProvider.execute(exportQuerySet.context, query);
                        String time = MessageFormatter.formatNow(new SimpleDateFormat("hh:mm:ss"));
                        EventLogger2.log(this._myContext, "LETTRAGE", customerNumberstring, SqlBuilder.concat("Export 0 ", time), SessionManager.getInstance(this._myContext).currentUser);
                        FileUtils.deleteFile(this._myContext, path, csvName);
                        FileUtils.deleteFile(this._myContext, path, zipName);
                    }
                    // Opens the new group: its number becomes the current one, and the file names
                    // use the timestamp taken at method start.
                    if (!lines.isAfterLast()) {
                        String[] strArr = new String[2];
                        String customerNo = String.valueOf(nextCustomerNumber);
                        customerNumberstring = customerNo;
                        EventLogger2.log(this._myContext, "ThreadExportDataCustomer", "", SqlBuilder.concat("Début export des paiements lettrés pour le client N°", customerNo), SessionManager.getInstance(this._myContext).currentUser);
                        String name = SqlBuilder.concat("PaymentsLetExported_", customerNo, "_", dateTimeStamp);
                        csvName = name.concat(".csv");
                        zipName = name.concat(".zip");
                        strArr[0] = ColumnRegistry.appendStringResourceAndTexts(2132019983, this._myContext, " : ", customerNo, new StringBuilder());
                        strArr[1] = Integer.toString(1);
                        publishProgress(strArr);
                    }
                }
                // Reached after the final flush, so returning here loses no rows.
                if (lines.isAfterLast()) {
                    return;
                }
                // Copies the current source row into the export dataset for the open group.
                letPaymentsData.addRecord(lines.getRow(lines.currentIndex));
                lines.moveNext();
            }
        }
    }

    /**
     * Same grouping, flush and failure handling as exportLetteredPayments, applied to the
     * unlettered payment rows, with progress step 2 and PaymentsNotLetExported_ file names.
     */
    public final void exportNotLetteredPayments(String path, ExportSession exportSession) throws Exception {
        ExportQuerySet exportQuerySet = this.exporter;
        ClientDataSet paymentsNotLetExport = exportQuerySet.notLetteredPayments;
        ClientDataSet lines = exportQuerySet.notLetteredPayments;
        if (!paymentsNotLetExport.records.isEmpty()) {
            String dateTimeStamp = MessageFormatter.formatNow(new SimpleDateFormat("ddMMyyyy_HHmmss"));
            publishProgress(new String[]{this._myContext.getString(2132019986), Integer.toString(2)});
            String customerNumberstring = String.valueOf(0);
            lines.moveTo(0);
            ClientDataSet notPayLetData = exportQuerySet.buildNotLetteredExport();
            String csvName = "";
            String zipName = "";
            // As in the lettered export, the loop exits only through the past-the-end check below.
            while (!lines.records.isEmpty()) {
                int nextCustomerNumber;
                if (!lines.isAfterLast()) {
                    nextCustomerNumber = lines.getField("PAYNOCUSTOMER").asInt();
                } else {
                    nextCustomerNumber = 0;
                }
                int customerNumber = Integer.parseInt(customerNumberstring);
                // The past-the-end pass maps to customer 0, which flushes the last open group
                // before the method returns.
                if (nextCustomerNumber != customerNumber) {
                    if (customerNumber != 0) {
                        if (!ColumnRegistry.exportToCsv(this._myContext, notPayLetData, csvName, false, path, true, true)) {
                            throw new Exception(this._myContext.getString(2132018073));
                        }
                        // Cleared after the CSV is written, so rows do not carry over into the
                        // next customer's file.
                        notPayLetData.clear();
                        if (!ZipUtils.zipFiles(zipName, path, new String[]{path + csvName})) {
                            throw new Exception(this._myContext.getString(2132018076));
                        }
                        try {
                            Context context = this._myContext;
                            List<String> asList = List.of(path);
                            List<String> asList2 = List.of(zipName);
                            String inProgressText = this._myContext.getString(2132017560);
                            ExportHelper.sendFilesFtp(context, asList, asList2, inProgressText, List.of(this._myContext.getString(2132017543)), exportSession, new CsvImporter(this, 20));
                        } catch (Exception e) {
                            throw new Exception(SqlBuilder.formatError(this._myContext, 2132018075, new StringBuilder(), " : ", e));
                        }
                        // The LEFT JOIN with LETNUMPAYMENT null limits the update to this
                        // customer's flagged payments that have no LETTRAGE row, leaving lettered
                        // ones to the other export.
                        String query = SqlBuilder.wrapInt(customerNumber,
                                "UPDATE PAYMENT SET PAYNEEDEXPORT = 0 \nWHERE PAYNUMPAYMENT in (\n       SELECT PAYNUMPAYMENT \n       FROM PAYMENT \n       LEFT JOIN LETTRAGE ON LETNUMPAYMENT = PAYNUMPAYMENT \n       WHERE PAYNOCUSTOMER=",
                                " AND PAYNEEDEXPORT = 1 AND LETNUMPAYMENT is null)");
                        DatabaseProvider.execute(exportQuerySet.context, query);
                        String time = MessageFormatter.formatNow(new SimpleDateFormat("hh:mm:ss"));
                        EventLogger2.log(this._myContext, "PAYMENT", customerNumberstring, SqlBuilder.concat("Export à ", time), SessionManager.getInstance(this._myContext).currentUser);
                        FileUtils.deleteFile(this._myContext, path, csvName);
                        FileUtils.deleteFile(this._myContext, path, zipName);
                    }
                    if (!lines.isAfterLast()) {
                        String[] strArr = new String[2];
                        String customerNo = String.valueOf(nextCustomerNumber);
                        customerNumberstring = customerNo;
                        EventLogger2.log(this._myContext, "ThreadExportDataCustomer", "", SqlBuilder.concat("Début export des paiements non lettrés pour le client N°", customerNo), SessionManager.getInstance(this._myContext).currentUser);
                        String name = SqlBuilder.concat("PaymentsNotLetExported_", customerNo, "_", dateTimeStamp);
                        csvName = name.concat(".csv");
                        zipName = name.concat(".zip");
                        strArr[0] = ColumnRegistry.appendStringResourceAndTexts(2132019983, this._myContext, " : ", customerNo, new StringBuilder());
                        strArr[1] = Integer.toString(2);
                        publishProgress(strArr);
                    }
                }
                // Returns once the past-the-end pass has flushed the final group.
                if (lines.isAfterLast()) {
                    return;
                }
                // Copies the current row into the export-shaped dataset before moving on.
                notPayLetData.addRecord(lines.getRow(lines.currentIndex));
                lines.moveNext();
            }
        }
    }

    @Override
    public void onPostExecute(String errorMessage) {
        super.onPostExecute(errorMessage);
        // Both stores are closed after the base class handles the result, whatever that result is.
        DatabaseHelper.closeAll(this.db, this.exporter);
    }
}

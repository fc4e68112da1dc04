/*
 * Exports customer deposit movements that have not been exported yet. The constructor defines the
 * header and line columns and loads the headers of type 'O' whose MDEISEXPORTED is 0. buildResult
 * walks those headers one at a time: it first sends the header's customer if that customer is
 * flagged for export (loadCustomerRows), then writes the header and its lines to one CSV, zips it,
 * sends it with ExportHelper.runExport, marks the header exported and deletes the local files.
 * Progress goes out as a message plus a step value whose ceiling is getProgressTotal, and
 * onPostExecute releases the data sets.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class DepositExportTask extends ProgressTaskBase {

    /**
     * Set only when buildResult starts, so it is null until then.
     */
    public Resources resources;
    /**
     * Holds both data sets: deposits is opened once in the constructor, while depositLines is
     * cleared and reopened for each header inside buildResult.
     */
    public final ExportDataSet exportData;

    public DepositExportTask(Context context) {
        super(context, ProgressMode.PROGRESS_OFF);
        // Built in a local variable and stored in the final field only at the end, once every
        // column is defined.
        ExportDataSet exportData = new ExportDataSet(_myContext);
        SessionManager.getInstance(_myContext);

        // These header columns are declared in the same order as the columns read by the SELECT at
        // the end of the constructor, so a new column should be added in both places at the same
        // position.
        exportData.deposits = new ClientDataSet(_myContext);
        exportData.deposits.fields.add(new ColumnDef("MDETYPE", ColumnType.dtfString));
        exportData.deposits.fields.add(new ColumnDef("MDENOOPERATION", ColumnType.dtfInteger));
        ColumnRegistry.addColumn("MDENOCUSTOMER", ColumnType.dtfInteger, exportData.deposits.fields);
        ColumnRegistry.addColumn("MDENOSUPPLIER", ColumnType.dtfInteger, exportData.deposits.fields);
        exportData.deposits.fields.add(new ColumnDef("MDEDATEMVT", ColumnType.dtfDateTime));
        ColumnRegistry.addColumn("MDEEFFECTIVEDATE", ColumnType.dtfDateTime, exportData.deposits.fields);
        ColumnRegistry.addColumn("MDEDATELAST", ColumnType.dtfDateTime, exportData.deposits.fields);
        ColumnRegistry.addColumn("MDEUSERUPDATE", ColumnType.dtfInteger, exportData.deposits.fields);
        ColumnRegistry.addColumn("MDECOMMENT", ColumnType.dtfString, exportData.deposits.fields);
        ColumnRegistry.addColumn("MDEZONEEXPE", ColumnType.dtfString, exportData.deposits.fields);
        ColumnRegistry.addColumn("MDECREATOR", ColumnType.dtfString, exportData.deposits.fields);
        ColumnRegistry.addColumn("MDENOORDERLOAD", ColumnType.dtfInteger, exportData.deposits.fields);
        ColumnRegistry.addColumn("MDEGLOBALRETURN", ColumnType.dtfInteger, exportData.deposits.fields);
        exportData.deposits.fields.add(new ColumnDef("MDEHTBASEPRICE", 2, ColumnType.dtfDouble));
        ColumnRegistry.addScaledColumn("MDEHTCURPRICE", 2, ColumnType.dtfDouble, exportData.deposits.fields);
        ColumnRegistry.addScaledColumn("MDEHTBASEPRICERETURN", 2, ColumnType.dtfDouble, exportData.deposits.fields);
        ColumnRegistry.addScaledColumn("MDEHTCURPRICERETURN", 2, ColumnType.dtfDouble, exportData.deposits.fields);
        ColumnRegistry.addColumn("MDEDEPOSITVALORIZED", ColumnType.dtfInteger, exportData.deposits.fields);
        // Does two things: createDataSet gets MDEISEXPORTED and the header field list, and its
        // return value becomes depositLines, whose field list then receives MDLTYPE as its first
        // line column.
        ColumnRegistry.addColumn("MDLTYPE", ColumnType.dtfString, (exportData.depositLines = ColumnRegistry.createDataSet("MDEISEXPORTED", ColumnType.dtfInteger, exportData.deposits.fields, _myContext)).fields);
        ColumnRegistry.addColumn("MDLNOOPERATION", ColumnType.dtfInteger, exportData.depositLines.fields);
        ColumnRegistry.addColumn("MDLCODEPACKAGING", ColumnType.dtfString, exportData.depositLines.fields);
        ColumnRegistry.addColumn("MDLQUANTITYCALC", ColumnType.dtfDouble, exportData.depositLines.fields);
        ColumnRegistry.addColumn("MDLQUANTITYESTIMATE", ColumnType.dtfDouble, exportData.depositLines.fields);
        ColumnRegistry.addColumn("MDLQUANTITYEFFECTIVE", ColumnType.dtfDouble, exportData.depositLines.fields);
        ColumnRegistry.addColumn("MDLQUANTITYGETBACK", ColumnType.dtfDouble, exportData.depositLines.fields);
        ColumnRegistry.addColumn("MDLCOMMENT", ColumnType.dtfString, exportData.depositLines.fields);
        ColumnRegistry.addColumnWithSize("MDLHTBASEUPRICE", 4, ColumnType.dtfDouble, true, exportData.depositLines.fields);
        ColumnRegistry.addColumnWithSize("MDLHTBASEUPRICERETURN", 4, ColumnType.dtfDouble, true, exportData.depositLines.fields);
        ColumnRegistry.addColumnWithSize("MDLHTCURUPRICE", 4, ColumnType.dtfDouble, true, exportData.depositLines.fields);
        ColumnRegistry.addColumnWithSize("MDLHTCURUPRICERETURN", 4, ColumnType.dtfDouble, true, exportData.depositLines.fields);
        ColumnRegistry.addColumnWithSize("MDLHTBASEPRICE", 4, ColumnType.dtfDouble, true, exportData.depositLines.fields);
        ColumnRegistry.addColumnWithSize("MDLHTBASEPRICERETURN", 4, ColumnType.dtfDouble, true, exportData.depositLines.fields);
        ColumnRegistry.addColumnWithSize("MDLHTCURPRICE", 4, ColumnType.dtfDouble, true, exportData.depositLines.fields);
        ColumnRegistry.addColumnWithSize("MDLHTCURPRICERETURN", 4, ColumnType.dtfDouble, true, exportData.depositLines.fields);
        ColumnRegistry.addColumnWithSize("MDLQTYLOADDEPOSIT", 4, ColumnType.dtfDouble, true, exportData.depositLines.fields);
        ColumnRegistry.addColumnWithSize("MDLQTYLOADDEPOSITRETURN", 4, ColumnType.dtfDouble, true, exportData.depositLines.fields);
        ColumnRegistry.addColumn("MDLNOORDERLOAD", ColumnType.dtfInteger, exportData.depositLines.fields);
        this.exportData = exportData;
        // Runs once, at construction, so the record count used by getProgressTotal is fixed before
        // buildResult runs; already exported headers are excluded by MDEISEXPORTED = 0.
        this.exportData.deposits.open("SELECT MDETYPE, MDENOOPERATION, MDENOCUSTOMER, MDENOSUPPLIER,MDEDATEMVT, MDEEFFECTIVEDATE, MDEDATELAST, MDEUSERUPDATE, MDECOMMENT, MDEZONEEXPE, MDECREATOR, MDENOORDERLOAD, MDEGLOBALRETURN, MDEHTBASEPRICE, MDEHTCURPRICE, MDEHTBASEPRICERETURN, MDEHTCURPRICERETURN, MDEDEPOSITVALORIZED, MDEISEXPORTED FROM MVTDEPOSIT  WHERE MDETYPE = 'O' AND MDEISEXPORTED = 0");
    }

    // publishes progress on behalf of a callback
    public static void reportProgress(DepositExportTask task, String[] values) {
        task.publishProgress(values);
    }

    // publishes progress on behalf of a callback
    public static void forwardProgress(DepositExportTask task, String[] values) {
        task.publishProgress(values);
    }

    @Override
    public final int getProgressTotal() {
        // Each header advances the step counter exactly eight times in buildResult, and the extra
        // four leave room for the start and end messages; with 3 headers the total is 28, the last
        // header reaches step 25, and the final message reports 28.
        return (this.exportData.deposits.records.size() * 8) + 4;
    }

    @Override
    public final String buildResult() {
        ExportDataSet d = exportData;
        SessionManager sm = SessionManager.getInstance(_myContext);
        this.resources = _myContext.getResources();
        String path = sm.getExportFilePath(_myContext);
        // Taken once per run, so every deposit file in the same run carries the same timestamp;
        // loadCustomerRows takes its own.
        String dateStr = MessageFormatter.formatDate(new SimpleDateFormat("ddMMyyyy_HHmmss"));
        int step = 1;
        try {
            ExportSession session = ExportHelper.loadFtpSettings(this._myContext, true);
            session.maxAttempts = 3;
            // The start message is skipped only while BaseFormatter.syncRunning is true and
            // syncProgress is already at least 1; the check before the next message uses 2
            // instead.
            if (!BaseFormatter.syncRunning || BaseFormatter.syncProgress < 1) {
                publishProgress(this.resources.getString(2132019849), "");
            }
            try {
                // Only the message of the failure is kept, and the outer catch turns it into the
                // returned error string.
                BaseFormatter.initialize(_myContext);
            } catch (Exception ex) {
                throw new Exception(StringUtils2.messageOf(ex));
            }

            if (!BaseFormatter.syncRunning || BaseFormatter.syncProgress < 2) {
                publishProgress(this.resources.getString(2132019919), String.valueOf(0));
            }
            ExportHelper.initialize(session, this._myContext);

            EventLogger2.log(_myContext, "ThreadExportCustomerDeposit", "", "Début d'export des Consignes client", sm.currentUser);

            // With no headers, nothing is sent and the progress jumps straight to the total.
            boolean hasDeposits = !d.deposits.records.isEmpty();
            String title;
            if (hasDeposits) {
                ExportHelper.ensureTerminalFileAbsent(session, this._myContext);
                publishProgress(this._myContext.getString(2132018050), String.valueOf(step));
                d.deposits.moveTo(0);
                // A failing header does not stop the loop; this flag records it so that, after
                // every header has been tried, one exception is thrown and the outer catch returns
                // an error string.
                boolean hasError = false;
                while (!d.deposits.isAfterLast()) {
                    try {
                        String orderNo = d.deposits.getField("MDENOOPERATION").getString();
                        EventLogger2.log(_myContext, "ThreadExportCustomerDeposit", "", "Début export consigne client N°" + orderNo, sm.currentUser);
                        String customerNo = d.deposits.getField("MDENOCUSTOMER").getString();
                        // The customer is picked up only if it is still flagged CUSNEEDEXPORT = 1.
                        String customerFilter = "WHERE CUSNEEDEXPORT = 1 AND CUSNOCUSTOMER = " + customerNo;
                        // try-with-resources closes the store even when the customer export
                        // throws.
                        try (CustomerDeliveryStore helper = new CustomerDeliveryStore(_myContext, false)) {
                            helper.queryCustomers(customerFilter);
                            // Incremented before the call, and loadCustomerRows gets the value as
                            // a copy, so all of its messages share this step and the local counter
                            // is unchanged afterwards.
                            step++;
                            int custNoField = helper.customerTable.getField("CUSNOCUSTOMER").getInt();
                            loadCustomerRows(helper.loadCustomer(custNoField, true), customerNo, step, path, session);
                        }

                        // For operation 12 and customer 345 this gives "Dep_12_345_<stamp>.csv"
                        // and "Dep_12_345_<stamp>.zip".
                        String baseName = "Dep_" + orderNo + "_" + d.deposits.getField("MDENOCUSTOMER").getString() + "_" + dateStr;
                        String fileCsv = baseName + ".csv";
                        String zipTarget = baseName + ".zip";
                        step++;
                        String msg = this._myContext.getString(2132019976) + " : " + orderNo;
                        publishProgress(msg, String.valueOf(step));
                        // Headers and then lines are written under the same CSV name, and only
                        // that one file is zipped, so both travel in a single file.
                        if (!ColumnRegistry.exportToCsv(_myContext, d.deposits, fileCsv, true, path, true, false)) {
                            String errorText = this._myContext.getString(2132018073) + " (MVTDEPOSIT)";
                            throw new Exception(errorText);
                        }
                        // The query ends with an opening quote; appendResource adds the text of a
                        // string resource followed by the closing quote, which becomes the MDLTYPE
                        // value the lines are filtered on.
                        StringBuilder sb = MessageFormatter.startQuery(" SELECT MDLTYPE, MDLNOOPERATION, MDLCODEPACKAGING, MDLQUANTITYCALC  , "
                                + "MDLQUANTITYESTIMATE, MDLQUANTITYEFFECTIVE, MDLQUANTITYGETBACK,  "
                                + "MDLCOMMENT, MDLNOORDERLOAD, MDLHTBASEUPRICE, MDLHTBASEUPRICERETURN, MDLHTCURUPRICE, "
                                + "MDLHTCURUPRICERETURN, MDLHTBASEPRICE, MDLHTBASEPRICERETURN , MDLHTCURPRICE, "
                                + "MDLHTCURPRICERETURN, MDLQTYLOADDEPOSIT, MDLQTYLOADDEPOSITRETURN  FROM MVTDEPOSITLINE  WHERE MDLNOOPERATION = ",
                                orderNo, " AND MDLTYPE = '");

                        String lineSql = MessageFormatter.appendResource(d.context, 2132018398, sb, "'");
                        d.depositLines.clear();
                        d.depositLines.open(lineSql);
                        if (!ColumnRegistry.exportToCsv(_myContext, d.depositLines, fileCsv, false, path, false, true)) {
                            throw new Exception(this._myContext.getString(2132018073) + " (MVTDEPOSITLINE)");
                        }
                        step++;
                        publishProgress(this._myContext.getString(2132018068), String.valueOf(step));
                        step++;
                        msg = this._myContext.getString(2132019865) + " : " + orderNo;
                        publishProgress(msg, String.valueOf(step));
                        step++;
                        publishProgress(this._myContext.getString(2132018057), String.valueOf(step));
                        if (!ZipUtils.zipFiles(zipTarget, path, new String[]{path + fileCsv})) {
                            String errMsg = this._myContext.getString(2132018076);
                            throw new Exception(errMsg);
                        }
                        step++;
                        publishProgress(this._myContext.getString(2132018070), String.valueOf(step));
                        step++;
                        publishProgress(this._myContext.getString(2132018056), String.valueOf(step));
                        // The failure is wrapped with a resource prefix and rethrown outside the
                        // try; it reaches the per-header catch, so the header is not marked
                        // exported and its CSV and zip stay on disk.
                        Exception exportError = null;
                        try {
                            List<String> source = List.of(this._myContext.getString(2132017536));
                            List<String> paths = List.of(path);
                            List<String> zips = List.of(zipTarget);
                            String cap = this._myContext.getString(2132017560);
                            ExportHelper.runExport(this._myContext, paths, zips, cap, source, session, new ExportCallback3(this, 27));
                        } catch (Exception ex) {
                            String errMsg = this._myContext.getString(2132018075) + " : " + StringUtils2.messageOf(ex);
                            exportError = new Exception(errMsg);
                        }
                        if (exportError != null) {
                            throw exportError;
                        }
                        step++;
                        publishProgress(this._myContext.getString(2132019936), String.valueOf(step));
                        // "hh" is the 1–12 hour, so 14:05:09 is logged as 02:05:09.
                        String timeMsg = new SimpleDateFormat("hh:mm:ss").format(new Date());
                        EventLogger2.log(_myContext, "MVTDEPOSIT", orderNo, new StringBuilder().append("Export à ").append(timeMsg).toString(), sm.currentUser);
                        // Runs only after a successful send; setting MDEISEXPORTED to 1 keeps this
                        // header out of the next run's SELECT. A non-numeric operation or customer
                        // number makes parseInt throw, which the per-header catch handles.
                        DatabaseProvider.execute(_myContext, "UPDATE MVTDEPOSIT SET MDEISEXPORTED = "
                                + 1
                                + " WHERE MDENOOPERATION = "
                                + Integer.parseInt(orderNo)
                                + " AND MDENOCUSTOMER = "
                                + Integer.parseInt(customerNo));
                        // Local files are removed only on success.
                        FileUtils.deleteFile(_myContext, path, fileCsv);
                        FileUtils.deleteFile(_myContext, path, zipTarget);
                    } catch (Exception ex) {
                        // Three values are sent here: the error message, an empty step and a
                        // suffix from resources.
                        String errMsg = _myContext.getString(2132018427) + " : " + StringUtils2.messageOf(ex);
                        String errorSuffix = _myContext.getString(2132018014);
                        publishProgress(errMsg, "", errorSuffix);
                        EventLogger2.log(_myContext, "ThreadExportCustomerDeposit", "ERROR", StringUtils2.describe(ex), sm.currentUser);
                        hasError = true;
                    }
                    // Kept outside the per-header try, so the cursor moves on even when a header
                    // fails.
                    d.deposits.moveNext();
                }
                if (hasError) {
                    throw new Exception(_myContext.getString(2132019959));
                }
                // Reached only when every header succeeded.
                publishProgress(_myContext.getString(2132018067), String.valueOf(this.getProgressTotal()));
            } else {
                title = this._myContext.getString(2132018065);
                publishProgress(title, String.valueOf(this.getProgressTotal()));
            }
            // An empty string signals success; any other result is the formatted error message,
            // which is passed to onPostExecute.
            return "";
        } catch (Exception ex) {
            String errStr = SqlBuilder.formatError(this._myContext, 2132018427, new StringBuilder(), " : ", ex);
            EventLogger2.log(_myContext, "ThreadExportCustomerDeposit", "ERROR", StringUtils2.describe(ex), sm.currentUser);
            return errStr;
        }
    }

    /**
     * Sends the customer rows loaded for one deposit header in the same way as deposits: CSV, zip,
     * runExport, flag update, file cleanup. The names depend only on customerNo and a timestamp
     * taken on entry, so every pass reuses the same names, and the deletions at the end of each
     * pass clear them before the next one. Any exception leaves this method and makes buildResult
     * skip the deposit header it belongs to.
     */
    public final void loadCustomerRows(ClientDataSet lines, String customerNo, int step, String path, ExportSession session) throws Exception {
        SimpleDateFormat dateFmt = new SimpleDateFormat("ddMMyyyy_HHmmss");
        String dateStr = dateFmt.format(new Date());
        lines.moveTo(0);
        while (!lines.isAfterLast()) {
            EventLogger2.log(_myContext, "ThreadExportDataOrders", "", "Début export client N°".concat(customerNo), SessionManager.getInstance(_myContext).currentUser);
            String baseName = SqlBuilder.join("CustomerExported_", customerNo, "_", dateStr);
            String fileCsv = baseName.concat(".csv");
            String zipTarget = baseName.concat(".zip");
            // Every message here carries the caller's step unchanged, so the bar does not advance
            // during the customer export.
            publishProgress(ColumnRegistry.appendLabel(2132019978, _myContext, " : ", customerNo, new StringBuilder()), String.valueOf(step));
            if (!ColumnRegistry.exportToCsv(_myContext, lines, fileCsv, true, path, true, false)) {
                String errMsg = _myContext.getString(2132018073);
                throw new Exception(errMsg);
            }
            publishProgress(_myContext.getString(2132018068), String.valueOf(step));
            publishProgress(ColumnRegistry.appendLabel(2132019869, _myContext, " : ", customerNo, new StringBuilder()), String.valueOf(step));
            publishProgress(_myContext.getString(2132018057), String.valueOf(step));
            if (!ZipUtils.zipFiles(zipTarget, path, new String[]{SqlBuilder.concat(path, fileCsv)})) {
                String errMsg = _myContext.getString(2132018076);
                throw new Exception(errMsg);
            }
            publishProgress(_myContext.getString(2132018070), String.valueOf(step));
            publishProgress(_myContext.getString(2132018056), String.valueOf(step));
            Exception exportError = null;
            try {
                List<String> paths = List.of(path);
                List<String> zips = List.of(zipTarget);
                String cap = _myContext.getString(2132017560);
                List<String> source = List.of(_myContext.getString(2132017554));
                ExportHelper.runExport(_myContext, paths, zips, cap, source, session, new ArchiveReader(this, 22));
            } catch (Exception ex) {
                StringBuilder sb = new StringBuilder();
                String errMsg = SqlBuilder.formatError(_myContext, 2132018075, sb, " : ", ex);
                exportError = new Exception(errMsg);
            }
            // Rethrown outside the try so the wrapped message, not the original exception, reaches
            // the caller.
            if (exportError != null) {
                throw exportError;
            }
            publishProgress(_myContext.getString(2132019935), String.valueOf(step));
            SimpleDateFormat fmt = new SimpleDateFormat("hh:mm:ss");
            String timeMsg = MessageFormatter.formatDate(fmt);
            EventLogger2.log(_myContext, "CUSTOMER", customerNo, ColumnRegistry.join("Export à ", timeMsg), SessionManager.getInstance(_myContext).currentUser);
            // Clears CUSNEEDEXPORT for this customer, so the filter built in buildResult no longer
            // selects it.
            DatabaseProvider.execute(_myContext, SqlBuilder.build(Integer.parseInt(customerNo), "UPDATE CUSTOMER SET CUSNEEDEXPORT = 0 WHERE CUSNOCUSTOMER = "));
            FileUtils.deleteFile(_myContext, path, fileCsv);
            FileUtils.deleteFile(_myContext, path, zipTarget);
            lines.moveNext();
        }
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        // Called after the superclass handling so the data sets are released only once the result
        // has been delivered.
        DatabaseHelper.release(exportData);
    }
}

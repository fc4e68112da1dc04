/*
 * Exports orders from the local database by writing each order's data as sections of one CSV file,
 * zipping it with the order's documents and passing the zip to ExportHelper.share. Either
 * constructor opens the repository's order table with a joined query: one for a single order id,
 * or one for a list of ids or all pending orders, filtered by the repository's type. buildResult
 * then walks that table row by row. For each order it first exports the customer if flagged,
 * writes the CSV sections and zip, shares them, marks the order exported and removes the temporary
 * files. A failing order is reported and logged, the loop goes on to the next order, and a single
 * error is raised after the loop.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class OrderExportTask extends ProgressTaskBase {
    /**
     * Compared in buildResult to skip payments for MobilDelivery and to pick the share target for
     * the zip.
     */
    public final ExportType exportType;
    /**
     * Holds the order, movement, order line, payment and document tables; a constructor must open
     * orderTable before buildResult reads it.
     */
    public final OrderRepository exportData;
    /**
     * Null until buildResult assigns it from the context.
     */
    public Resources resources;

    /**
     * Selects one order by number; the inner joins drop an order lacking a delivery order or
     * customer, while the invoice left join keeps uninvoiced orders with null invoice columns.
     */
    public OrderExportTask(Context context, int orderId, ExportType exportType) {
        super(context, ProgressMode.PROGRESS_OFF);
        this.exportType = exportType;
        exportData = new OrderRepository(_myContext, exportType);
        // The installation id is inserted as a literal for both ORDIDTAB and INVIDTAB, so every
        // row carries it.
        String idtab = exportData.installationId;

        // The id is appended as a bare number, e.g. 42 ends the query with "WHERE ORDNOORDER =
        // 42"; no status condition is added, so an already exported order can be selected.
        String query = SqlBuilder.builderOf(" SELECT *, INVNOINVOICE,INVVALIDATE,INVINVOICENUMBER,INVNOSOCAUX,INVCREATIONDATE,INVCREATOR,INVLASTMODIFDATE,INVCONTRACTTYPE , '",
                idtab, "' AS  ORDIDTAB  , '", idtab,
                "' AS INVIDTAB, INVSIGNATURE, INVNAME, INVFIRSTNAME, INVZIPCODE, INVTVAIDENT, INVSOCIALREASON, INVADDRESS1, INVADDRESS2, INVCITY, INVCOUNTRY, INVSOCNOSIRET,    coalesce(CUSNAME, '') || ' ' || coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME FROM ORDERS INNER JOIN DELIVERYORDER ON ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER = CUSTOMER.CUSNOCUSTOMER LEFT JOIN INVOICE ON ORDERS.ORDINVOICED = INVOICE.INVNOINVOICE WHERE ORDNOORDER = ")
                .append(orderId).toString();

        // Runs the query; buildResult iterates the resulting rows.
        exportData.orderTable.open(query);
    }

    public OrderExportTask(Context context, ArrayList orderIds, ExportType exportType) {
        super(context, ProgressMode.PROGRESS_OFF);
        this.exportType = exportType;

        EventLogger2.init(context);

        this.exportData = new OrderRepository(_myContext, exportType);
        // Runs before the query is built, so orders removed here are never selected.
        exportData.deleteExpiredOrders();

        // The filter is chosen from the repository's own type, not from the exportType argument.
        ExportType repositoryType = exportData.type;
        String filter;
        // MobilOrder and MobilDelivery keep orders whose ORDND2TYPE matches one of two resource
        // strings; MobilStore instead joins store history and state and keeps only rows whose
        // state is 'C'.
        if (repositoryType == ExportType.MobilOrder) {
            StringBuilder sb = new StringBuilder(" WHERE ( ORDND2TYPE = '");
            ColumnHelper.appendResources(_myContext, 2132017849, sb, "' OR ORDND2TYPE = '", 2132017850);
            filter = sb.append("') ").toString();
        } else if (repositoryType == ExportType.MobilStore) {
            StringBuilder sb = new StringBuilder(" LEFT JOIN STOREHISTO ON (ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION AND STOREHISTO.SHIOPERATION = '");
            ColumnHelper.appendResources(_myContext, 2132019816, sb, "') OR ( STOREHISTO.SHIOPERATION = '", 2132019817);
            filter = sb.append("' AND SHIIDOPERATION = INVOICE.INVINVOICENUMBER AND INVNOSOCAUX = SHINOSOCAUX) LEFT JOIN STORESTATE ON STORESTATE.SSTIDSTATE = STOREHISTO.SHIIDSTATE WHERE SSTSTATE='C'").toString();
        } else if (repositoryType == ExportType.MobilDelivery) {
            StringBuilder sb = new StringBuilder(" WHERE (ORDND2TYPE = '");
            ColumnHelper.appendResources(_myContext, 2132017848, sb, "'  OR ORDND2TYPE = '", 2132017847);
            filter = sb.append("') ").toString();
        } else {
            filter = " ";
        }
        // Only MobilStore selects these two columns, because only its filter joins the tables that
        // provide them.
        String extraColumns = repositoryType == ExportType.MobilStore ? ", SSTSTATE, SHIIDOPERATION " : "";
        String idtab = this.exportData.installationId;
        String baseQuery;
        // The filter comes last, so the conditions added below follow it with AND.
        baseQuery = SqlBuilder.concat(SqlBuilder.concat(" SELECT *,INVNOINVOICE,INVVALIDATE,INVINVOICENUMBER,INVNOSOCAUX,INVCREATIONDATE, INVCREATOR,INVLASTMODIFDATE,INVCONTRACTTYPE, INVSIGNATURE, INVNAME, INVFIRSTNAME, INVZIPCODE, INVTVAIDENT, INVSOCIALREASON, INVADDRESS1, INVADDRESS2, INVCITY, INVCOUNTRY, INVSOCNOSIRET, INVREPORTSIGNATURE,  coalesce(CUSNAME, '') || ' ' || coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME ",
                        extraColumns, ", '", idtab, "' AS  ORDIDTAB  , '"), idtab,
                "' AS INVIDTAB  FROM ORDERS INNER JOIN DELIVERYORDER ON ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER = CUSTOMER.CUSNOCUSTOMER LEFT JOIN INVOICE ON ORDERS.ORDINVOICED = INVOICE.INVNOINVOICE",
                filter);

        int i;
        String sqlQuery;
        StringBuilder idList;
        // With no ids, every order not yet set to ORDSTATUS 1 is taken; buildResult sets that
        // status after a successful share.
        if (orderIds == null || orderIds.size() <= 0) {
            sqlQuery = baseQuery.concat(" AND ORDSTATUS <> 1 ");
        } else {
            // Builds an IN list from the ids, each cast to String; e.g. "5" and "9" give "(5,9,"
            // before the trailing comma is removed and ")" is added, yielding "(5,9)".
            idList = ColumnRegistry.newBuilder("(");
            for (i = 0; i < orderIds.size(); i++) {
                idList.append((String) orderIds.get(i)).append(",");
            }

            if (orderIds.size() > 0) {
                i = idList.length();
                idList.deleteCharAt(i - 1);
            }
            sqlQuery = baseQuery +
                    (" AND ORDNOORDER IN " + idList.append(")").toString());
        }

        // Sorting by ORDINVOICED first groups uninvoiced and invoiced orders, so buildResult
        // switches the invoice columns at most at the group boundary.
        exportData.orderTable.open((sqlQuery.concat(" ORDER BY ORDINVOICED, ORDNOCUSTOMER ASC")));
    }

    /**
     * Static entry point that lets other code post progress through this task's publishProgress.
     */
    public static void reportStatus(OrderExportTask result, String[] progressValues) {
        result.publishProgress(progressValues);
    }

    /**
     * Same forwarding as reportStatus.
     */
    public static void reportProgress(OrderExportTask result, String[] progressValues) {
        result.publishProgress(progressValues);
    }

    @Override
    public final String buildResult() {
        OrderRepository repo = exportData;
        SessionManager sm = SessionManager.getInstance(_myContext);
        this.resources = this._myContext.getResources();
        String exportDir = sm.getExportPath(_myContext);
        // Computed once, so all order files of this run share the same timestamp suffix.
        String exportDateTime = MessageFormatter.formatNow(new SimpleDateFormat("ddMMyyyy_HHmmss"));
        try {
            ExportSession ses = ExportHelper.loadFtpSettings(_myContext, true);
            ses.maxAttempts = 3;
            // The message is posted unless BaseFormatter reports a running sync already past stage
            // 1; the same check with stage 2 guards the next message.
            if (!BaseFormatter.syncRunning || BaseFormatter.syncProgress < 1) {
                publishProgress(new String[]{resources.getString(2132019849), ""});
            }

            try {
                // An initialisation failure is rethrown with only its message and ends the whole
                // export through the outer catch.
                BaseFormatter.initialize(_myContext);
            } catch (Exception initError) {
                throw new Exception(StringUtils2.getMessage(initError));
            }
            if (!BaseFormatter.syncRunning || BaseFormatter.syncProgress < 2) {
                publishProgress(new String[]{resources.getString(2132019919), Integer.toString(0)});
            }

            ExportHelper.prepare(ses, _myContext);
            EventLogger2.log(_myContext, "ThreadExportDataOrders", "", "Début d'export des commandes", sm.currentUser);
            // An empty order table skips all work and posts the "nothing to export" message with
            // the full total.
            if (!repo.orderTable.records.isEmpty()) {
                ExportHelper.ensureTerminalFileAbsent(ses, _myContext);
                publishProgress(new String[]{_myContext.getString(2132018051), Integer.toString(1)});
                // Moves to the first row before looping.
                repo.orderTable.moveTo(0);
                boolean hasError = false;
                // Starts true, so the first uninvoiced order switches the invoice columns off and
                // an invoiced one leaves them unchanged.
                boolean invoiceFieldsEnabled = true;
                // Each order advances the progress by eight steps; on error the reached step is kept
                int progress = 1;
                while (!repo.orderTable.isAfterLast()) {
                    try {
                        String orderNo = repo.orderTable.getField("ORDNOORDER").asString();
                        EventLogger2.log(_myContext, "ThreadExportDataOrders", "", "Début export commande N°" + orderNo, sm.currentUser);
                        String customerNo = repo.orderTable.getField("ORDNOCUSTOMER").asString();
                        // Only customers still flagged CUSNEEDEXPORT are loaded; exportCustomer
                        // clears the flag, so a customer on several orders is exported once per
                        // run.
                        String customerQuery = "WHERE CUSNEEDEXPORT = 1 AND CUSNOCUSTOMER = " + customerNo;
                        // The customer store is closed when the block ends, even if the customer
                        // export throws.
                        try (CustomerDeliveryStore customerSession = new CustomerDeliveryStore(_myContext, false)) {
                            customerSession.queryCustomers(customerQuery);
                            progress += 1;
                            // An exception from the customer export reaches the per-order catch,
                            // so that order's own files are not written.
                            exportCustomer(
                                    customerSession.loadCustomer(
                                            customerSession.customerTable.getField("CUSNOCUSTOMER").asInt(),
                                            true
                                    ),
                                    customerNo, progress, exportDir, ses);
                        }

                        // A nonzero ORDINVOICED marks an invoiced order.
                        boolean invoiced = repo.orderTable.getField("ORDINVOICED").asInt() != 0;
                        if (invoiceFieldsEnabled != invoiced) {
                            setInvoiceFieldsModified(invoiced);
                            invoiceFieldsEnabled = invoiced;
                        }

                        String fileBase;
                        if (invoiced) {
                            // Invoiced orders add the invoice number, e.g. order 12 with invoice
                            // A7 gives "Ord_12_A7_" followed by the timestamp.
                            fileBase = "Ord_" + orderNo + "_" + repo.orderTable.getField("INVINVOICENUMBER").asString() + "_" + exportDateTime;
                        } else {
                            fileBase = "Ord_" + orderNo + "_" + exportDateTime;
                        }

                        String csvFileName = fileBase + ".csv";
                        String zipFileName = fileBase + ".zip";
                        progress += 1;
                        publishProgress(new String[]{_myContext.getString(2132019982) + " : " + orderNo, Integer.toString(progress)});
                        // An order without a delivery date fails before any file is written.
                        if (repo.orderTable.getField("ORDDELIVERYDATE").asString().equals("")) {
                            throw new Exception(_myContext.getString(2132020016));
                        }
                        // The order section is written with the first and fifth flags set; every
                        // later section clears them and sets the last flag, all into the same
                        // csvFileName.
                        if (!ColumnRegistry.exportToCsv(_myContext, repo.orderTable, csvFileName, true, exportDir, true, false)) {
                            throw new Exception(_myContext.getString(2132018073) + " (ORDERS)");
                        }

                        repo.loadMovements();
                        if (!repo.movementTable.records.isEmpty()) {
                            // Deposit movements are written only when rows exist and the
                            // exportDepositMovements setting is on.
                            if (sm.settings.exportDepositMovements && !ColumnRegistry.exportToCsv(_myContext, repo.movementTable, csvFileName, false, exportDir, false, true)) {
                                throw new Exception(_myContext.getString(2132018073) + " (MVTDEPOSITLINE)");
                            }
                        }

                        repo.loadOrderLines();
                        boolean exported = ColumnRegistry.exportToCsv(_myContext, repo.orderLineTable, csvFileName, false, exportDir, false, true);
                        if (!exported) {
                            throw new Exception(_myContext.getString(2132018073) + " (ORDERLINE)");
                        }

                        // Delivery exports carry no payment section.
                        if (this.exportType != ExportType.MobilDelivery) {
                            repo.loadPayments();
                            // When there are no payment rows, exported keeps the order line
                            // result, so the check below passes.
                            if (!repo.paymentTable.records.isEmpty()) {
                                exported = ColumnRegistry.exportToCsv(_myContext, repo.paymentTable, csvFileName, false, exportDir, false, true);
                            }
                            if (!exported) {
                                throw new Exception(_myContext.getString(2132018073) + " (PAYMENT)");
                            }
                        }

                        // The document folder is emptied and recreated for each order, so the zip
                        // holds only this order's files.
                        String docTempFolder = exportDir + this.resources.getString(2132017399);
                        FileHelper.deleteDirectory(new File(docTempFolder));
                        FileHelper.createDirectory(docTempFolder);
                        repo.loadDocuments(1);
                        if (repo.documentTable.records.size() != 0) {
                            exported = ColumnRegistry.exportToCsv(_myContext, repo.documentTable, csvFileName, false, exportDir, false, true);
                        }
                        // As with payments, an empty document table leaves exported unchanged, and
                        // the check passes.
                        if (!exported) {
                            throw new Exception(_myContext.getString(2132018073) + " (DOCUMENT)");
                        }

                        try {
                            repo.loadDocuments(2);
                            ArrayList fileList = new ArrayList();
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
                            // The preference value is parsed with Integer.valueOf; a non-numeric
                            // value throws and is reported as an export error for this order.
                            repo.exportDocuments(Integer.valueOf(preferences.getString(_myContext.getString(2132020551), _myContext.getString(2132020550))), docTempFolder, fileList);
                            Iterator it = fileList.iterator();
                            // Each document name filled into fileList is posted at the current
                            // progress value.
                            while (it.hasNext()) {
                                String documentName = (String) it.next();
                                publishProgress(new String[]{_myContext.getString(2132018079) + " " + documentName, Integer.toString(progress)});
                            }
                        } catch (Exception documentError) {
                            throw new Exception(_myContext.getString(2132018073) + " : " + StringUtils2.getMessage(documentError));
                        }

                        progress += 1;
                        publishProgress(new String[]{_myContext.getString(2132018068), Integer.toString(progress)});
                        progress += 1;
                        publishProgress(new String[]{_myContext.getString(2132019866) + " : " + orderNo, Integer.toString(progress)});
                        progress += 1;
                        publishProgress(new String[]{_myContext.getString(2132018057), Integer.toString(progress)});
                        // The zip holds the CSV file and the document folder.
                        if (!ZipUtils.zip(zipFileName, exportDir, new String[]{exportDir + csvFileName, docTempFolder})) {
                            throw new Exception(_myContext.getString(2132018076));
                        }
                        progress += 1;
                        publishProgress(new String[]{_myContext.getString(2132018070), Integer.toString(progress)});
                        progress += 1;
                        publishProgress(new String[]{_myContext.getString(2132018056), Integer.toString(progress)});
                        try {
                            List<String> shareTargets;
                            // The share target string depends on exportType, with MobilOrder and
                            // any other type using the last one.
                            if (exportType == ExportType.MobilStore) {
                                shareTargets = List.of(_myContext.getString(2132017551));
                            } else if (exportType == ExportType.MobilDelivery) {
                                shareTargets = List.of(_myContext.getString(2132017550));
                            } else {
                                shareTargets = List.of(_myContext.getString(2132017549));
                            }
                            ExportHelper.share(_myContext,
                                    List.of(exportDir),
                                    List.of(zipFileName),
                                    _myContext.getString(2132017560),
                                    shareTargets,
                                    ses, new CsvImporter(this, 14)
                            );
                        } catch (Exception ex2) {
                            throw new Exception(_myContext.getString(2132018075) + " : " + StringUtils2.getMessage(ex2));
                        }
                        progress += 1;
                        publishProgress(new String[]{_myContext.getString(2132019937), Integer.toString(progress)});
                        String exportTime = new SimpleDateFormat("hh:mm:ss").format(new Date());
                        EventLogger2.log(_myContext, "ORDERS", orderNo, "Export à " + exportTime, sm.currentUser);
                        int orderNumber = Integer.parseInt(orderNo);
                        // Runs only after a successful share; setting ORDSTATUS to 1 keeps the
                        // order out of the next export that is run without ids.
                        DatabaseProvider.execute(_myContext, "UPDATE ORDERS SET ORDSTATUS = 1, ORDEXPORTDATE = '" + DateUtils.format(LocalDateTime.now(), "yyyy-MM-dd'T'HH:mm:ss") + "' WHERE ORDNOORDER = " + orderNumber);
                        // Temporary files are removed only on success; after a failure they stay
                        // until the next order clears the document folder.
                        FileUtils.deleteFile(_myContext, exportDir, csvFileName);
                        FileUtils.deleteFile(_myContext, exportDir, zipFileName);
                        FileHelper.deleteDirectory(new File(docTempFolder));
                    } catch (Exception ex3) {
                        // Posts the message, an empty progress value and a third resource string;
                        // progress is not advanced.
                        publishProgress(new String[]{
                                _myContext.getString(2132018427) + " : " + StringUtils2.getMessage(ex3),
                                "", _myContext.getString(2132018014)
                        });
                        EventLogger2.log(_myContext, "ThreadExportDataOrders", "ERROR", StringUtils2.getStackTrace(ex3), sm.currentUser);
                        hasError = true;
                    }
                    // Outside the per-order try, so the cursor advances even after a failed order.
                    repo.orderTable.moveNext();
                }
                // Orders exported before a failure stay marked; the error only changes the
                // returned message.
                if (hasError) {
                    throw new Exception(_myContext.getString(2132019959));
                }
                publishProgress(new String[]{
                        _myContext.getString(2132018067),
                        Integer.toString(getProgressTotal())
                });
            } else {
                publishProgress(new String[]{
                        _myContext.getString(2132018080),
                        Integer.toString(getProgressTotal())
                });
            }
            return "";
        } catch (Exception ex) {
            // Builds the returned message from the resource prefix and the exception.
            String errM = SqlBuilder.formatError(_myContext, 2132018427, new StringBuilder(), " : ", ex);
            EventLogger2.log(_myContext, "ThreadExportDataOrders", "ERROR", StringUtils2.getStackTrace(ex), sm.currentUser);
            return errM;
        }
    }

    @Override
    public final int getProgressTotal() {
        // Four fixed steps plus eight per selected order, e.g. three orders give 28.
        return 4 + (this.exportData.orderTable.records.size() * 8);
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs after the base handling for both success and error results.
        DatabaseHelper.closeAll(this.exportData);
    }

    // Switches the invoice columns of the order data set on or off
    public final void setInvoiceFieldsModified(boolean modified) {
        OrderRepository repository = this.exportData;
        repository.orderTable.getField("INVVALIDATE").column.editable = modified;
        repository.orderTable.getField("INVINVOICENUMBER").column.editable = modified;
        repository.orderTable.getField("INVNOSOCAUX").column.editable = modified;
        repository.orderTable.getField("INVCREATIONDATE").column.editable = modified;
        repository.orderTable.getField("INVCREATOR").column.editable = modified;
        repository.orderTable.getField("INVLASTMODIFDATE").column.editable = modified;
        repository.orderTable.getField("INVCONTRACTTYPE").column.editable = modified;
    }

    /**
     * Exports each row of customers as its own CSV and zip and shares it. Every message uses the
     * caller's progress value index. Any failure throws to buildResult.
     */
    public final void exportCustomer(ClientDataSet customers, String customerNo, int index, String exportDir, ExportSession session) throws Exception {
        // This timestamp is taken separately from the one in buildResult, so it can differ from
        // the order file names.
        String exportDateTime = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        customers.moveTo(0);
        while (!customers.isAfterLast()) {
            EventLogger2.log(_myContext, "ThreadExportDataOrders", "", "Début export client N°".concat(customerNo), SessionManager.getInstance(_myContext).currentUser);
            // The name uses the customerNo argument, e.g. "CustomerExported_7_" followed by the
            // timestamp, not a value read from the row.
            String fileBase = SqlBuilder.join("CustomerExported_", customerNo, "_", exportDateTime);
            String csvFileName = fileBase.concat(".csv");
            String zipFileName = fileBase.concat(".zip");
            publishProgress(new String[]{ColumnRegistry.label(2132019978, _myContext, " : ", customerNo, new StringBuilder()), Integer.toString(index)});
            if (!ColumnRegistry.exportToCsv(_myContext, customers, csvFileName, true, exportDir, true, false)) {
                throw new Exception(_myContext.getString(2132018073));
            }
            publishProgress(new String[]{_myContext.getString(2132018068), Integer.toString(index)});
            publishProgress(new String[]{ColumnRegistry.label(2132019869, _myContext, " : ", customerNo, new StringBuilder()), Integer.toString(index)});
            publishProgress(new String[]{_myContext.getString(2132018057), Integer.toString(index)});
            if (!ZipUtils.zip(zipFileName, exportDir, new String[]{SqlBuilder.concat(exportDir, csvFileName)})) {
                throw new Exception(_myContext.getString(2132018076));
            }
            publishProgress(new String[]{_myContext.getString(2132018070), Integer.toString(index)});
            publishProgress(new String[]{_myContext.getString(2132018056), Integer.toString(index)});
            // A share failure is rethrown with a formatted message, which fails the calling order.
            try {
                ExportHelper.share(_myContext,
                        List.of(exportDir),
                        List.of(zipFileName),
                        _myContext.getString(2132017560),
                        List.of(_myContext.getString(2132017554)),
                        session, new CsvImporter(this, 14));
            } catch (Exception ex) {
                String errorMsg = SqlBuilder.formatError(_myContext, 2132018075, new StringBuilder(), " : ", ex);

                throw new Exception(errorMsg);
            }
            publishProgress(new String[]{_myContext.getString(2132019935), Integer.toString(index)});
            String exportTime = MessageFormatter.formatNow(new SimpleDateFormat("hh:mm:ss"));
            EventLogger2.log(_myContext, "CUSTOMER", customerNo, ColumnRegistry.concat("Export à ", exportTime), SessionManager.getInstance(_myContext).currentUser);
            // Clears the export flag for customerNo only after the share succeeded, so a failed
            // customer is retried with its next order.
            DatabaseProvider.execute(_myContext, SqlBuilder.appendId(Integer.parseInt(customerNo), "UPDATE CUSTOMER SET CUSNEEDEXPORT = 0 WHERE CUSNOCUSTOMER = "));
            FileUtils.deleteFile(_myContext, exportDir, csvFileName);
            FileUtils.deleteFile(_myContext, exportDir, zipFileName);
            customers.moveNext();
        }
    }
}

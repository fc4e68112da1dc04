/*
 * Imports a shared order archive in the background. onPreExecute marks the activity's order editor
 * as a new record in import state and turns table notifications off. doInBackground resolves the
 * local import folder and the remote folder, downloads and unzips the archive, loads the CSV into
 * the editor's tables, then fetches the customer photo if one exists. It returns "" on success or
 * an error message. onPostExecute restores the editor state and copies delivery fields from the
 * closure table into the order. It also saves, then shows a toast or an error dialog and refreshes
 * the screen.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.widget.Toast;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class ImportShareOrderTask extends BackgroundTask {
    public final Act_StoreOrder activity;
    public final String fileName;
    public final boolean useAltTitle;
    public final boolean exportCsv;

    /**
     * The second activity goes to the base task, which runs with progress shown; the first is the
     * one whose order editor and views are changed.
     */
    public ImportShareOrderTask(Act_StoreOrder activity, Act_StoreOrder activity2, String fileName, boolean exportCsv, boolean useAltTitle) {
        super(activity2, ProgressMode.PROGRESS_ON);
        this.activity = activity;
        this.fileName = fileName;
        this.useAltTitle = useAltTitle;
        this.exportCsv = exportCsv;
    }

    @Override // unnamed.BackgroundTask
    public final void onPreExecute() {
        super.onPreExecute();
        OrderEditor orderEditor = activity.orderController;
        orderEditor.isNewRecord = true;
        orderEditor.documentState = ImportMode.importOrder;
        // Notifications stay off for the whole import and are only turned back on in
        // onPostExecute.
        orderEditor.order.notifyEnabled = false;
        orderEditor.orderLines.notifyEnabled = false;
    }

    @Override // unnamed.BackgroundTask
    // downloads the shared order archive, unzips it and imports the order it contains
    public final String doInBackground(Object... params) {
        String orderFileName = fileName;
        Act_StoreOrder activity = this.activity;
        String destinationPath;
        String defaultSubfolder;
        try {
            // A failure while resolving folders is logged and returned as the message, so the
            // download is never attempted.
            destinationPath = activity.appConfig.getImportDirectory(_myContext);
            defaultSubfolder = _myContext.getString(R.string.Ftp_Rep_App) + _myContext.getString(R.string.FTPExportFolder_SharedOp);
            Context context = _myContext;
            // optional subfolder configured in the preferences
            String extraFolder = ZipUtils.getStringPref(context, context.getString(R.string.ND2_PREF_OrderExportSubFolder_KEY), "");
            if (!extraFolder.isEmpty()) {
                // The preference adds one more path level, e.g. base folder "X" with subfolder
                // "sub" gives "X/sub".
                defaultSubfolder = defaultSubfolder + "/" + extraFolder;
            }
        } catch (Exception e) {
            EventLogger2.log(_myContext, "AsyncLoadImportShareOrder", "ERROR", StringUtils2.formatStackTrace(e), activity.appConfig.currentUser);
            return StringUtils2.formatMessage(e);
        }
        try {
            // The alternate folder replaces the whole remote path, including any preference
            // subfolder added above.
            if (useAltTitle) {
                defaultSubfolder = _myContext.getString(R.string.magasin) + _myContext.getString(R.string.repertoire_mesvariables_backorder);
            }
            Context context = _myContext;
            // fetch the order archive into the destination folder
            ExportHelper.downloadFile(context, ExportHelper.getStorageClient(context, true), defaultSubfolder, orderFileName, destinationPath);
            // unzip the archive in the destination folder
            if (!ZipUtils.unzip(destinationPath + orderFileName, destinationPath)) {
                throw new Exception(_myContext.getString(R.string.error_exportzipfile));
            }
            // Derive a CSV filename from the archive filename (strip the 4-character extension).
            String csvFileName = orderFileName.substring(0, orderFileName.length() - 4);
            // For example, "order42.zip" gives csvFileName "order42" and the path destinationPath
            // + "order42.csv". A name shorter than 4 characters makes substring throw, which the
            // catch below turns into the returned message.
            String csvFullPath = destinationPath + csvFileName + ".csv";

            // import the order file in the database
            activity.orderController.loadAllTables(csvFullPath, exportCsv, useAltTitle);

            // The photo step runs only when loading the tables left a customer table set.
            if (activity.orderController.customerTable3 != null) {
                // The remote photo name is the exported-photo prefix, "_", the CSV base name and
                // ".jpg", e.g. prefix + "_order42.jpg".
                String importPhotosSubfolder = _myContext.getString(R.string.repertoire_photo_exported) + "_" + csvFileName + ".jpg";
                if (ExportHelper.fileExists(ExportHelper.getStorageClient(context, true), context, defaultSubfolder, importPhotosSubfolder)) {
                    OrderEditor controller = activity.orderController;
                    // the customer's task with its document row (the photo's name and path)
                    ClientDataSet document = controller.createCustomerTask(controller.customerTable3);

                    String docFileName = document.getField("DOCNOMFICHIER").asString();
                    String docAccessPath = document.getField("DOCCHEMINACCES").asString();

                    // fetch the photo to the path and name stored on the document
                    ExportHelper.downloadFileAs(context, ExportHelper.getStorageClient(context, true), defaultSubfolder, importPhotosSubfolder, docAccessPath, docFileName);
                }
            }

            // An empty string is the success signal that onPostExecute tests.
            return "";
        } catch (Exception e) {
            // Both failure paths log the full stack trace with the current user and return only
            // the formatted message.
            EventLogger2.log(_myContext, "AsyncLoadImportShareOrder", "ERROR", StringUtils2.formatStackTrace(e), activity.appConfig.currentUser);
            return StringUtils2.formatMessage(e);
        }
    }

    @Override // unnamed.BackgroundTask
    // called after doInBackground completes, once the order is imported or the import has failed
    public final void onPostExecute(String result) {
        // reset the document state and enable notification
        activity.orderController.isNewRecord = false;
        activity.orderController.documentState = ImportMode.none;
        activity.orderController.order.notifyEnabled = true;
        activity.orderController.orderLines.notifyEnabled = true;
        // The closure table is put into edit mode before the copy, and the copied values are saved
        // with save(true) after it.
        activity.orderController.closureTable.edit();

        // copy the DEO* fields of the closure table into the order
        FieldValue field = activity.orderController.closureTable.getField("DEONAME");
        ColumnRegistry.copyValue(activity.orderController.order, "DEONAME", field);
        field = activity.orderController.closureTable.getField("DEOADDRESS1");
        ColumnRegistry.copyValue(activity.orderController.order, "DEOADDRESS1", field);
        field = activity.orderController.closureTable.getField("DEOADDRESS2");
        ColumnRegistry.copyValue(activity.orderController.order, "DEOADDRESS2", field);
        field = activity.orderController.closureTable.getField("DEOPHONE");
        ColumnRegistry.copyValue(activity.orderController.order, "DEOPHONE", field);
        field = activity.orderController.closureTable.getField("DEOPHONEPORTABLE");
        ColumnRegistry.copyValue(activity.orderController.order, "DEOPHONEPORTABLE", field);
        field = activity.orderController.closureTable.getField("DEOFAX");
        ColumnRegistry.copyValue(activity.orderController.order, "DEOFAX", field);
        field = activity.orderController.closureTable.getField("DEOZONE");
        ColumnRegistry.copyValue(activity.orderController.order, "DEOZONE", field);
        field = activity.orderController.closureTable.getField("DEOCITY");
        ColumnRegistry.copyValue(activity.orderController.order, "DEOCITY", field);
        field = activity.orderController.closureTable.getField("DEOZIPCODE");
        ColumnRegistry.copyValue(activity.orderController.order, "DEOZIPCODE", field);
        field = activity.orderController.closureTable.getField("DEOCOUNTRY");
        ColumnRegistry.copyValue(activity.orderController.order, "DEOCOUNTRY", field);
        activity.orderController.closureTable.save(true);
        // The customer table is cleared in both outcomes, so a later import starts without it.
        activity.orderController.customerTable3 = null;
        // Success is judged only by the empty result string from doInBackground.
        if (result.isEmpty()) {
            // if no error occurred, display a success message
            Toast.makeText(activity.getApplicationContext(), R.string.message_exportysucces, Toast.LENGTH_SHORT).show();
            activity.refreshOrderTitle();
            activity.updateTitle();
            activity.refreshCustomerDisplay();
        } else {
            // if an error occurred, display the error message in a dialog
            DialogUtils.showMessage(_myContext, "Error", result);
        }
        // The cart list and totals are refreshed whether the import succeeded or failed.
        activity.cartAdapter.notifyDataSetChanged();
        activity.totalsPanel.refresh();
        super.onPostExecute(result);
    }
}

package unnamed;

import android.content.Context;

/**
 * The customer encours screen's export (payment export mode "1"): sends the payments waiting for
 * export (PAYNEEDEXPORT = 1), lettered then not lettered, over the FTP settings, as the customers'
 * export sends them first. An error message is shown at the end; custart's SyncEncoursTask extends it.
 */
public class ExportTask2 extends BackgroundTask {

    /** Passed 0 by both callers. */
    public final int kind;
    public final int customerNumber;

    public ExportTask2(Context context, ProgressMode progressMode, int kind, int customerNumber) {
        super(context, progressMode);
        this.kind = kind;
        this.customerNumber = customerNumber;
    }

    @Override
    protected String doInBackground(Object... params) {
        SessionManager sessionManager = SessionManager.getInstance(_myContext);
        ExportCustomersTask payments = new ExportCustomersTask(_myContext);
        try {
            ExportSession exportSession = ExportHelper.loadFtpSettings(_myContext, true);
            exportSession.maxAttempts = 3;
            String exportPath = sessionManager.getExportPath(_myContext);
            payments.exportLetteredPayments(exportPath, exportSession);
            payments.exportNotLetteredPayments(exportPath, exportSession);
            return "";
        } catch (Exception e) {
            EventLogger2.log(_myContext, "ExportTask2", "ERROR", StringUtils2.getStackTrace(e), sessionManager.currentUser);
            return StringUtils2.getMessage(e);
        } finally {
            DatabaseHelper.closeAll(payments.db, payments.exporter);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null && !result.isEmpty()) {
            DialogUtils.showMessage(_myContext, result);
        }
    }
}

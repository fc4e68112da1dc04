package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Prints the report of each store state given (a closure's report, or the ticket X of the open
 * session) on the ticket printer. An id of 0 (a store whose closure failed) is skipped; errors come
 * back as text and are shown when the task ends.
 */
public class ClosureReportTask extends BackgroundTask {
    public final ArrayList stateIds;
    public final ReportType reportType;

    public ClosureReportTask(Context context, ArrayList stateIds, ReportType reportType) {
        super(context, ProgressMode.PROGRESS_ON, 2132019915);
        this.stateIds = stateIds;
        this.reportType = reportType;
    }

    @Override
    public final String doInBackground(Object... params) {
        Context context = this._myContext;
        try {
            if (SessionManager.loadPrinter(context) == null) {
                return "No Printer found !";
            }
            for (Object id : (ArrayList<Object>) this.stateIds) {
                int stateId = ((Integer) id).intValue();
                if (stateId == 0) {
                    continue;
                }
                ReceiptWriter writer = ArchiveReader.getPrintBuilder();
                new TicketReport(context, stateId, this.reportType).printReport(writer);
                ArchiveReader.printWithRetry(writer, true);
            }
            return "";
        } catch (Exception e) {
            EventLogger2.log(context, "ThreadTicketPrintReport", "ERROR", StringUtils2.getStackTrace(e), SessionManager.getInstance(context).currentUser);
            return context.getString(2132019915) + StringUtils2.getMessage(e);
        }
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null && !result.isEmpty()) {
            DialogUtils.showError(this._myContext, "Error", result);
        }
    }
}

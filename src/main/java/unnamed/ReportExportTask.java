/*
 * Dialog that runs one export task for the rows whose CORNOCORRES matches reportCode. When it is
 * dismissed, it clears the export flag on the current row of the owner's list, refreshes the list
 * and sends a flag file.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_Customer;

public final class ReportExportTask extends AlertDialog2 {

    public final ListHolder owner;
    public final int reportCode;

    public ReportExportTask(ListHolder owner, Act_Customer context, int reportCode) {
        super(context);
        this.owner = owner;
        this.reportCode = reportCode;
    }

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        StringBuilder where = new StringBuilder("  CORNOCORRES= '");
        // The condition is built around the opening quote already in the builder and is passed to
        // a single ExportCorresTask.
        String condition = SqlBuilder.appendAndBuild(reportCode, "' ", where);
        ProgressTaskBase exportCorres = new ExportCorresTask(context, condition);
        return new ProgressTaskBase[] { exportCorres };
    }

    @Override
    public final void onDismissed(AlertDialog2 dialog) {
        BaseListAdapter listAdapter = (ListAdapterHolder) owner.adapter;
        // Any failure while editing, posting or sending the flag file is swallowed, so the dialog
        // still closes and the row may keep its flag.
        try {
            int mode = ListAdapterHolder.mode;
            // clears the export flag of the current row and refreshes the list
            listAdapter.dataSet.edit();
            // edit, setting the field and post must run in this order for the change to reach the
            // data set.
            listAdapter.dataSet.getField("CORNEEDEXPORT").setAsInteger(0);
            listAdapter.dataSet.post(true);
            listAdapter.notifyDataSetChanged();
            ExportHelper.sendFlagFile(context);
        } catch (Exception ignored) {
        }
    }
}

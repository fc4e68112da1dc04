/*
 * A background task that binds status rows for typeName, keeping statusTable notifications off
 * from onPreExecute until onPostExecute. Afterwards, an empty typeName selects the spinner entry
 * for controller.statusField. Any other value searches for the first row whose Type matches and
 * copies its status code into the customer record.
 */
package unnamed;

import android.content.Context;

public final class SpinnerStatusTask extends BackgroundTask {
    public final NewCustomerController controller;
    public final String typeName;

    @Override
    public final String doInBackground(Object... params) {
        runInBackground(params);
        return null;
    }

    public SpinnerStatusTask(NewCustomerController controller, Context context, ProgressMode progressMode, String typeName) {
        super(context, progressMode);
        this.controller = controller;
        this.typeName = typeName;
    }

    public final String runInBackground(Object... params) {
        controller.taskList.bindStatuses(this.typeName);
        return null;
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        // Turned back on after super.onPostExecute, mirroring onPreExecute, which turns it off
        // before calling super.
        controller.taskList.statusTable.notifyEnabled = true;
        String str = typeName;
        if (str.equals("")) {
            boolean locate = controller.taskList.statusTable.locate(new String[]{"CodeSpinnerStatus"}, new String[]{controller.statusField});
            if (controller.statusSpinner != null) {
                if (controller.taskList.statusTable.state == EditMode.BROWSE) {
                    controller.taskList.statusTable.edit();
                }
                // Falls back to position 0 when locate finds no row; a table in BROWSE state is
                // switched to edit first.
                controller.statusSpinner.setSelection(locate ? controller.taskList.statusTable.currentIndex : 0);
            }
            return;
        }
        // The cursor position is saved so it can be restored if no row matches; on a match the
        // cursor stays on that row.
        int i = controller.taskList.statusTable.currentIndex;
        controller.taskList.statusTable.moveTo(0);
        while (!controller.taskList.statusTable.isAfterLast()) {
            if (ColumnRegistry.valueEquals(controller.taskList.statusTable, "Type", str)) {
                String statusCode = controller.taskList.statusTable.getField("CodeSpinnerStatus").asString();
                controller.customers.getField("TASSTATUSCODE").setValue(statusCode);
                NewCustomerController.refresh(controller);
                return;
            }
            controller.taskList.statusTable.moveNext();
        }
        controller.taskList.statusTable.moveTo(i);
    }

    @Override
    public final void onPreExecute() {
        controller.taskList.statusTable.notifyEnabled = false;
        super.onPreExecute();
    }
}

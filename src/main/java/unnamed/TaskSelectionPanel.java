/*
 * Dialog that exports the tasks currently ticked in the task fragment's table. createTasks scans
 * the whole table for rows flagged IsTaskSelected and hands their TASNOTASKS text to a single
 * export task. onDismissed sends the flag file. Dismissing the dialog makes the fragment reload
 * its tasks with its current where clause.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class TaskSelectionPanel extends AlertDialog2 {
    public final TaskFragment owner;

    public TaskSelectionPanel(TaskFragment owner, androidx.fragment.app.FragmentActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        TaskListController controller = this.owner.session;
        ArrayList selectedTasks = new ArrayList<>();

        // The loop rewinds the table to its first row, so it scans every row and leaves the cursor
        // past the last one.
        for(controller.tasksTable.moveTo(0); !controller.tasksTable.isAfterLast(); controller.tasksTable.moveNext()) {
            if (controller.tasksTable.getField("IsTaskSelected").asBoolean()) {
                selectedTasks.add(controller.tasksTable.getField("TASNOTASKS").getText());
            }
        }

        return new ProgressTaskBase[]{new TaskExportTask(context, selectedTasks)};
    }

    @Override
    public final void onDismissed(AlertDialog2 dialog) {
        try {
            // The flag file follows the export; an error does not stop the dismissal.
            ExportHelper.sendFlagFile(this.context);
        } catch (Exception e) {
        }

    }

    @Override
    public final void dismiss() {
        // After closing, the fragment's tasks are reloaded with its rebuilt where clause, its
        // adapter is refreshed and the options menu is rebuilt.
        super.dismiss();
        TaskFragment owner = this.owner;
        String query = owner.buildWhereClause();
        owner.session.loadTasks(query);
        owner.adapter.notifyDataSetChanged();
        this.invalidateOptionsMenu();
    }
}

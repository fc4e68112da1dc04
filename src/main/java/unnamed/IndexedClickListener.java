package unnamed;

import android.view.View;

/**
 * A button of a list row, on the row's record: kind 1, the task list's edit button, opens the task
 * dialog on that task in edit mode (as the home screen's task strip opens it); kind 6, the print
 * button of a till history row (the open or close validation), prints that till session's ticket
 * again, as its open and close print it (TableRowAdapter.option is the session's state id).
 */
public final class IndexedClickListener extends ListRowHolder {

    public IndexedClickListener(BaseListAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public final void onAction(View view, View row) {
        if (this.kind == 1) {
            TaskListAdapter tasks = (TaskListAdapter) this.adapter;
            ParameterDialog dialog = new ParameterDialog(200, tasks.settings, tasks.context);
            dialog.setMode(BrowseMode.EDIT);
            dialog.show();
            return;
        }
        TableRowAdapter history = (TableRowAdapter) this.adapter;
        ExportHelper.sendImpressionTicket(history.context, history.option, true, null);
    }
}

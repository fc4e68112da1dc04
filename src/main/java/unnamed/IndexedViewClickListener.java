package unnamed;

import android.view.View;

/**
 * The type icon of a task row (TaskListAdapter's "IMAGE_TYPE_TASK", kind 4): selects the task for
 * sending, or deselects it. Only tasks not sent yet can be selected, as selectAllTasks does; the
 * icon shows the selection when the row is bound again.
 */
public final class IndexedViewClickListener extends ListRowHolder {

    public IndexedViewClickListener(BaseListAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public final void onAction(View view, View row) {
        TaskListAdapter tasks = (TaskListAdapter) this.adapter;
        ClientDataSet table = tasks.dataSet;
        if (!table.getField("TASISNOTTASKSENT").getBoolean()) {
            return;
        }
        table.edit();
        table.getField("IsTaskSelected").setBoolean(!table.getField("IsTaskSelected").getBoolean());
        table.save(true);
        tasks.notifyDataSetChanged();
    }
}

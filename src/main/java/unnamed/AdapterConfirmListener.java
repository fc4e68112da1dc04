package unnamed;

import android.content.DialogInterface;

/**
 * OK of a row's delete confirmation (ListItemClickAction kind 3 on the task list): kind 2 deletes
 * the task the list's data set stands on (the row whose delete button was pressed) from the TASKS
 * table, and the list shows the rows left.
 */
public final class AdapterConfirmListener implements DialogInterface.OnClickListener {
    public final BaseListAdapter adapter;
    public final int kind;

    public AdapterConfirmListener(BaseListAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        adapter.dataSet.delete();
        adapter.notifyDataSetChanged();
    }
}

package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on a cash operation in the list mode of StoreOperationDialog: the operation's receipt is
 * printed again (StoreOperationTask, as after a save) under the list's title, and the dialog closes.
 */
public final class OperationItemClickListener implements AdapterView.OnItemClickListener {
    public final StoreOperationDialog dialog;
    public final int titleId;

    public OperationItemClickListener(StoreOperationDialog dialog, int titleId) {
        this.dialog = dialog;
        this.titleId = titleId;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StoreOperationDialog dialog = this.dialog;
        CursorRecord row = (CursorRecord) dialog.dataHelper.table.records.get(position);
        new StoreOperationTask(dialog.activity, titleId, row.column("SFOAMOUNT").asDouble(), dialog.documentId,
                row.column("SFOCOMMENT").asString()).execute();
        dialog.dismiss();
    }
}

package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

/**
 * The till's search of a shared operation by a scanned reference (a code ending with the
 * operation suffix): the shared operation files whose names match the pattern fill the order's
 * file table, as SearchDialog2's search does; the first match is imported as an operation
 * (importSharedOrder), no match shows shared_operation_not_found, a failure the load error.
 */
public final class StoreOrderSearchTask extends FileListLoadTask {
    public final Act_StoreOrder activity;

    public StoreOrderSearchTask(Act_StoreOrder activity, Context context, String pattern, OrderEditor editor) {
        super(context, pattern, editor, false);
        this.activity = activity;
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        ClientDataSet files = exporter.fileTable;
        // The table was disabled while loading (onPreExecute), whatever the outcome.
        files.notifyEnabled = true;
        if (!result.equals("")) {
            DialogUtils.showMessage(_myContext, _myContext.getString(R.string.msg_error_load_shared_operation), result);
            return;
        }
        if (!files.moveToFirst()) {
            DialogUtils.showMessage(_myContext, _myContext.getString(R.string.shared_operation_not_found));
            return;
        }
        activity.importSharedOrder(files.getField("FILE_NAME").asString(), false);
    }
}

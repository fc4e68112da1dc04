package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.R;

/**
 * The shared operations' file search of SearchDialog2, as the framework's Dialog_SearchOperation
 * loads them: the files whose names match the text fill the order's file table, then the list
 * shows them, or the error is shown. The listing is the operations' folder (and its saved subfolder),
 * where ExportOrdersTask shares an operation and ImportShareOrderTask fetches it.
 */
public final class SearchTask extends FileListLoadTask {
    public final SearchDialog2 dialog;

    public SearchTask(SearchDialog2 dialog, Context context, ProgressMode progressMode, String text) {
        super(context, text, dialog.dataHolder, false);
        this.dialog = dialog;
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        // The table was disabled while loading (onPreExecute), whatever the outcome.
        dialog.dataHolder.fileTable.notifyEnabled = true;
        if (result.equals("")) {
            dialog.resultAdapter.notifyDataSetChanged();
            dialog.refreshEmptyState();
        } else {
            DialogUtils.showMessage(dialog.context, dialog.context.getString(R.string.msg_error_load_shared_operation), result);
        }
    }
}

/*
 * Lists customer files in a dialog. The constructor sets up the loader's fileList table (FILE_ID,
 * FILE_NAME) if the loader has none yet, binds it to a FileAdapter and runs a search with empty
 * text. Each search runs LoadTask, which refills fileList through dataHolder.loadFileList in the
 * background. It then redraws the adapter and switches between the list and the empty view, or
 * shows the error text. A row click hands that row's FILE_NAME to listener, when one is set, and
 * closes the dialog; the close button only dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

/**
 * The customer search's shared customers (SearchFragment's menu item, shown with the same setting
 * as the shared operations' search): the customer files of the export folder
 * (CustomerListLoader.loadFileList, filtered by the typed text) listed in the shared operations'
 * search layout (SearchDialog2's); a picked file goes to the listener and the dialog closes.
 */
public final class SharedCustomerDialog extends Dialog implements View.OnClickListener {
    public final Context context;
    public final CustomerListLoader dataHolder;
    public final FileAdapter resultAdapter;
    public final ListView listView;
    public final TextView emptyView;
    /**
     * May stay null; a pick then only closes the dialog.
     */
    public ResultListener9 listener;

    public SharedCustomerDialog(Context context, CustomerListLoader dataHolder) {
        super(context);
        // Requested before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(2131624100);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
        this.dataHolder = dataHolder;
        // The table is built only while the loader has none; later dialogs on the same loader
        // reuse it, and the adapter shows its current rows until the first search ends.
        if (dataHolder.fileList == null) {
            dataHolder.fileList = new ClientDataSet(context);
            dataHolder.fileList.fields.add(new ColumnDef("FILE_ID", ColumnType.dtfInteger));
            dataHolder.fileList.fields.add(new ColumnDef("FILE_NAME", ColumnType.dtfString));
        }
        findViewById(fr.fendato.android.nd2.R.id.close_btn).setOnClickListener(this);
        findViewById(fr.fendato.android.nd2.R.id.smartLabelingFilter).setVisibility(View.GONE);
        this.emptyView = findViewById(fr.fendato.android.nd2.R.id.empty_result);
        this.listView = findViewById(fr.fendato.android.nd2.R.id.list_view);
        this.resultAdapter = new FileAdapter(this, context, dataHolder.fileList);
        this.listView.setAdapter(this.resultAdapter);
        SearchView searchView = findViewById(fr.fendato.android.nd2.R.id.sufp);
        // Only a submitted query searches. onQueryTextChange returns false, so typing leaves the
        // SearchView's default handling and reloads nothing.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        this.search("");
    }

    /** Lists the customer files whose names hold the text. */
    public final void search(String text) {
        // The query travels in the task's own field; doInBackground never reads the argument given
        // to execute.
        new LoadTask(this, text).execute("");
    }

    public final void refreshEmptyState() {
        // An empty table shows the empty-result view instead of the list.
        boolean empty = dataHolder.fileList.records.isEmpty();
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onClick(View view) {
        dismiss();
    }

    /** One row a file; a row click hands its name to the listener. */
    public static final class FileAdapter extends BaseListAdapter {
        public final SharedCustomerDialog dialog;

        public FileAdapter(SharedCustomerDialog dialog, Context context, ClientDataSet files) {
            super(context, 2131624334, 0, files, new String[]{"ROW_CLICK"});
            this.dialog = dialog;
        }

        @Override
        public final void bindView(View view, View row, String tag) {
            if ("ROW_CLICK".equals(tag)) {
                view.getBackground().setAlpha(100);
                view.setOnClickListener(new ListRowHolder(this, row, 0) {
                    @Override
                    public void onAction(View clicked, View clickedRow) {
                        if (dialog.listener != null) {
                            // The file name is read from the table's current record.
                            dialog.listener.onFilePicked(dataSet.getField("FILE_NAME").asString());
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /** Fills the loader's file list in the background, then redraws the list or shows the error. */
    public static final class LoadTask extends BackgroundTask {
        public final SharedCustomerDialog dialog;
        public final String text;

        public LoadTask(SharedCustomerDialog dialog, String text) {
            super(dialog.context, ProgressMode.PROGRESS_ON);
            this.dialog = dialog;
            this.text = text;
        }

        @Override
        public final String doInBackground(Object... params) {
            // A failure becomes its description instead of being thrown, so onPostExecute receives
            // an empty string on success and a message otherwise.
            try {
                dialog.dataHolder.loadFileList(text);
                return "";
            } catch (Exception e) {
                return StringUtils2.describeError(e);
            }
        }

        @Override
        public final void onPostExecute(String result) {
            super.onPostExecute(result);
            // On error the adapter is not notified and the empty state is not refreshed, so the
            // list keeps its previous look.
            if (!result.isEmpty()) {
                DialogUtils.showMessage(dialog.context, result);
                return;
            }
            dialog.resultAdapter.notifyDataSetChanged();
            dialog.refreshEmptyState();
        }
    }
}

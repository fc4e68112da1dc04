/*
 * Shows the rows of an OrderEditor's shared file table in a searchable, paged list. The
 * constructor sets up an untitled dialog with a transparent background and defines the table's
 * four columns the first time any dialog uses that editor. It also decides from preferences
 * whether the saved-filter checkbox appears, builds the adapter with a page size read from
 * preferences, and runs an empty search. search turns the query, plus the saved filter when the
 * checkbox is checked, into a SearchTask. refreshEmptyState shows the empty-result view in place
 * of the list when the table holds no records.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

/**
 * Dialog for searching and selecting files.
 * Displays results in a list and can apply a saved filter.
 */
public final class SearchDialog2 extends Dialog implements View.OnClickListener, ListStateRefresher {
    public final Context context;
    public final SearchView searchView;
    public final TextView emptyView;
    public final ListViewProgressLoad listView;
    public final CheckBox filterCheckBox;
    public final SearchHighlightAdapter resultAdapter;

    public final SharedPreferences preferences;
    // Told which shared file was picked (the till's shared operations or offers).
    public SharedOperationCallback adapterHolder;
    public final OrderEditor dataHolder;

    public SearchDialog2(Context context, OrderEditor dataHolder) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(2131624100);
        this.setCanceledOnTouchOutside(true);
        this.dataHolder = dataHolder;
        this.context = context;
        // The columns are created only when fileTable is null, so later dialogs on the same editor
        // reuse the same table.
        if (dataHolder.fileTable == null) {
            dataHolder.fileTable = new ClientDataSet(dataHolder.context);
            ColumnDef column = new ColumnDef("FILE_ID", ColumnType.dtfInteger);
            dataHolder.fileTable.fields.add(column);
            column = new ColumnDef("FILE_NAME", ColumnType.dtfString);
            dataHolder.fileTable.fields.add(column);
            column = new ColumnDef("FILE_CLIENT_ID", ColumnType.dtfDateTime);
            dataHolder.fileTable.fields.add(column);
            String barcodeColumn = "FILE_BARCODE";
            ColumnType stringType = ColumnType.dtfString;
            ColumnRegistry.addColumn(barcodeColumn, stringType, dataHolder.fileTable.fields);
        }

        this.searchView = findViewById(R.id.sufp);
        this.emptyView = findViewById(R.id.empty_result);
        ImageButton closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        this.listView = findViewById(R.id.list_view);
        this.filterCheckBox = findViewById(R.id.smartLabelingFilter);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The checkbox starts checked only when the enable preference is true and a non-empty
        // saved filter exists; in every other case it is hidden.
        boolean enableFilter = preferences.getBoolean(context.getString(2132020725), false);
        String filter = preferences.getString(context.getString(2132020569), null);
        if (enableFilter && filter != null && !filter.isEmpty()) {
            this.filterCheckBox.setChecked(true);
        } else {
            this.filterCheckBox.setVisibility(View.GONE);
        }

        this.filterCheckBox.setOnCheckedChangeListener(new QueryCheckedListener(this));
        // The page-size preference is stored as text and defaults to 1000. A value of -1 means no
        // limit, giving limited false and pageSize 0, while 250 gives limited true and pageSize
        // 250. A non-numeric value makes parseInt throw.
        int limit = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.getContext()).getString(this.getContext().getResources().getString(2132021134), "1000"));
        boolean limited = (limit != -1);
        SearchHighlightAdapter adapter = new SearchHighlightAdapter(this, context, this.dataHolder.fileTable, new String[]{"ROW_CLICK"}, this.searchView, limited);
        this.resultAdapter = adapter;
        this.resultAdapter.pageSize = limit == -1 ? 0 : limit;
        this.resultAdapter.parameters = SessionManager.getInstance(this.getContext()).settings;
        adapter.listener = new ActionCallback(this, 10);
        this.listView.setAdapter(this.resultAdapter);
        this.listView.setLoadOffset(80);
        this.listView.setOnStopScrollingListener(new TitleFetcher(this));
        // Runs the first search with an empty query while the dialog is being built.
        this.search("");
    }

    @Override
    public final void refreshEmptyState() {
        // The choice depends on the records in fileTable itself, not on the adapter's contents.
        if (this.dataHolder.fileTable.records.isEmpty()) {
            this.listView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.listView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Execute search with the current query and filter settings.
     *
     * @param query query
     */
    public final void search(CharSequence query) {
        String text = query.toString();
        String wildcard = "*";
        // With the checkbox checked, combineFilter merges the query with the saved filter text
        // using '*'; with it unchecked, the raw query goes to the task.
        if (this.filterCheckBox.isChecked()) {
            String filterKey = this.context.getString(2132020569);
            text = ColumnRegistry.combineFilter(text, wildcard, preferences.getString(filterKey, null));
        }

        SearchTask task = new SearchTask(this, this.context, ProgressMode.PROGRESS_ON, text);
        task.execute();
    }

    /**
     * Dismiss dialog
     *
     * @param view view
     */
    @Override
    public final void onClick(View view) {
        // Only the close button is handled; any other view that routes its clicks here is ignored.
        if (view.getId() == R.id.close_btn) {
            this.dismiss();
        }

    }
}

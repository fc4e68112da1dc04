/*
 * A BackgroundTask with two modes: doInBackground loads data into the fragment, and onPostExecute
 * builds the fragment's list views from it. Mode 0 creates a DatabaseSession for an
 * ArticleListFragment, then wires a paged ArticleRowAdapter, the search listener and the record
 * count. Mode 1 fills a DeliveryData with incident motives, then binds its header and lines to two
 * list adapters. doInBackground returns an empty string on success or an error message, which
 * onPostExecute shows in a dialog instead of building views. Every branch of onPostExecute ends in
 * the superclass's onPostExecute.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;

public final class LoadDataTask extends BackgroundTask {

    /**
     * Mode 0 serves an ArticleListFragment and lets the caller pick how progress is shown.
     */
    public LoadDataTask(ArticleListFragment orderFragment, androidx.fragment.app.FragmentActivity activity, ProgressMode dialogMode) {
        super(activity, dialogMode, 2132019214);
        this.mode = 0;
        this.fragment = orderFragment;
    }

    /**
     * Mode 1 serves an ItemListFragment (the delivery incident motives) and always shows progress.
     */
    public LoadDataTask(ItemListFragment deliveryFragment, androidx.fragment.app.FragmentActivity activity) {
        super(activity, ProgressMode.PROGRESS_ON, 2132018817);
        this.mode = 1;
        this.fragment = deliveryFragment;
    }

    // 0: article list of an order fragment, 1: incident motives of a delivery fragment
    public final int mode;
    /**
     * Cast per mode: ArticleListFragment for 0 and ItemListFragment for 1; a mismatched fragment
     * throws ClassCastException.
     */
    public final Fragment fragment;

    /** The task's context, for the article rows' pictures (ArticleRowAdapter). */
    public static android.content.Context contextOf(LoadDataTask task) {
        return task._myContext;
    }

    public static Activity activityOf(LoadDataTask task) {
        // Assumes the task's context is an Activity, as both branches of onPostExecute also do.
        return (Activity) task._myContext;
    }

    /**
     * The search field's text (ListenerAdapter2 kind 0): the article list's articles are searched
     * again, as the task first did with no text, and the list shows the new rows.
     */
    public static void handleResult(LoadDataTask task, ListViewProgressLoad listView, String text) {
        ArticleListFragment orderFragment = (ArticleListFragment) task.fragment;
        // A new query starts from its first page (searchArticles adds a page after the rows loaded).
        orderFragment.loader.database.clear();
        orderFragment.loader.searchArticles(text);
        // The all-loaded flag is cleared before the adapter is notified, since the new query
        // starts again from its first page.
        listView.setIsAllLoaded(false);
        orderFragment.listRefresh.notifyDataSetChanged();
    }


    @Override
    public final String doInBackground(Object... params) {
        switch (this.mode) {
            case 0:
                // The empty string tells onPostExecute that loading succeeded.
                String _strError = "";
                ArticleListFragment orderFragment = (ArticleListFragment) this.fragment;
                try {
                    // The terminal's code (the tablet id of the settings).
                    orderFragment.code = StringUtils3.getTabletId(_myContext);
                    DatabaseSession articleLoader = new DatabaseSession(_myContext);
                    orderFragment.loader = articleLoader;
                    // No search text leaves the load unfiltered, so the loader's table holds every
                    // article before the list is built from it.
                    articleLoader.searchArticles(null);
                    return _strError;
                } catch (Exception e) {
                    // Any exception is turned into a message string rather than thrown, so
                    // onPostExecute decides what the user sees.
                    return StringUtils2.getErrorMessage(e);
                }
            default:
                String _strError2 = "";
                ItemListFragment deliveryFragment = (ItemListFragment) this.fragment;
                try {
                    // The DeliveryData is created once per fragment and reused if the task runs
                    // again.
                    if (deliveryFragment.dataHolder == null) {
                        deliveryFragment.dataHolder = new DeliveryData(_myContext);
                    }
                    deliveryFragment.dataHolder.init();
                    // Line notifications stay off while the query opens; onPostExecute turns
                    // header and lines back on only after both adapters are attached.
                    deliveryFragment.dataHolder.lines.notifyEnabled = false;
                    // Each row is the designation followed by its code in parentheses, sorted by
                    // designation.
                    deliveryFragment.dataHolder.lines.open("SELECT PARDESIGNATION || ' (' || PARCODEPARAM || ')' AS DESIGNATION FROM DELIVERYINCIDENTMOTIVE ORDER BY PARDESIGNATION;");
                    return _strError2;
                } catch (Exception e) {
                    return StringUtils2.getErrorMessage(e);
                }
        }
    }


    @Override
    public final void onPostExecute(String result) {
        String _strError = "";
        Fragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                ArticleListFragment orderFragment = (ArticleListFragment) fragment;
                // Views are built only while the fragment is attached and the activity is neither
                // finishing nor destroyed; otherwise just the superclass step runs.
                if (orderFragment.attached && !((Activity) _myContext).isFinishing() && !((Activity) _myContext).isDestroyed()) {
                    if (!result.isEmpty()) {
                        DialogUtils.showDialog(_myContext, "Error", result);
                        super.onPostExecute(result);
                        return;
                    }
                    final SearchView searchView = (SearchView) orderFragment.root.findViewById(R.id.viewSearch);
                    orderFragment.countText = (TextView) orderFragment.root.findViewById(R.id.tvCountArticles);
                    orderFragment.totalText = (TextView) orderFragment.root.findViewById(R.id.textViewTotalCount);
                    ListViewProgressLoad listView = (ListViewProgressLoad) orderFragment.root.findViewById(R.id.layoutList);
                    String[] tags = {"TAG_BUTINFOS", "ROW_CLICK"};
                    // The page size is stored as a string with default "1000"; a non-numeric
                    // stored value makes parseInt throw NumberFormatException here.
                    int pageSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(_myContext).getString(orderFragment.getString(2132021134), "1000"));
                    // Whether paging is on is passed to the adapter before -1 is turned into 0.
                    ArticleRowAdapter refresh = new ArticleRowAdapter(this, _myContext, orderFragment.loader.database, tags, searchView, pageSize != -1);
                    ListRefreshCallback listRefreshCallback = refresh;
                    orderFragment.listRefresh = listRefreshCallback;
                    // -1 means no paging
                    if (pageSize == -1) {
                        pageSize = 0;
                    }

                    // For example, a stored -1 turns paging off and gives page size 0, while 500
                    // turns paging on with page size 500.
                    listRefreshCallback.pageSize = pageSize;

                    listRefreshCallback.parameters = SessionManager.getInstance(_myContext).settings;
                    ListRefreshCallback listRefreshCallback2 = orderFragment.listRefresh;
                    // Search text reaches handleResult with this task and the list view through
                    // this listener.
                    listRefreshCallback2.listener = new ListenerAdapter2(0, this, listView);
                    listView.initParams(listRefreshCallback2, 80, new ClickCallback(this, 4));
                    int recordCount = orderFragment.loader.database.records.size();
                    TextView textView = orderFragment.countText;
                    StringBuilder sb = new StringBuilder();
                    // A record count divisible by 80, such as 160, picks one resource string as
                    // the lead text; any other count, such as 150, picks the empty string. The
                    // count and a space are then added, and the suffix string follows.
                    MessageFormatter.appendAll(sb, recordCount % 80 == 0 ? orderFragment.getString(2132018890) : _strError, recordCount, " ");
                    sb.append(orderFragment.getString(2132018777));
                    textView.setText(sb.toString());
                    super.onPostExecute(result);
                    return;
                }
                super.onPostExecute(result);
                return;
            default:

                ItemListFragment deliveryFragment = (ItemListFragment) fragment;
                // The views are touched only while the fragment is added with its view and the
                // activity is still alive, since the task can outlive them.
                if (!deliveryFragment.isAdded() || deliveryFragment.getView() == null || ((Activity) _myContext).isFinishing() || ((Activity) _myContext).isDestroyed()) {
                    super.onPostExecute(result);
                    return;
                }
                // An error shows the dialog and leaves the lists unbound, but the superclass step
                // below still runs.
                if (!result.equals("")) {
                    DialogUtils.showDialog(_myContext, "Error", result);
                } else {

                    deliveryFragment.headerList = (ListView) deliveryFragment.rootView.findViewById(R.id.elist_saisie_liv);
                    deliveryFragment.footerList = (ListView) deliveryFragment.rootView.findViewById(R.id.elist_saisie_liv_articleslivres);

                    // Header and lines each get their own ContextualViewBinder over the same row
                    // layout.
                    deliveryFragment.listAdapter = new ContextualViewBinder(deliveryFragment.getActivity(), R.layout.act_delivery_record, deliveryFragment.dataHolder.header);
                    deliveryFragment.headerList.setAdapter(deliveryFragment.listAdapter);
                    deliveryFragment.lineAdapter = new ContextualViewBinder(deliveryFragment.getActivity(), R.layout.act_delivery_record, deliveryFragment.dataHolder.lines);
                    deliveryFragment.footerList.setAdapter(deliveryFragment.lineAdapter);
                    DeliveryData deliveryData = deliveryFragment.dataHolder;
                    deliveryData.header.notifyEnabled = true;
                    deliveryData.lines.notifyEnabled = true;
                    deliveryFragment.listAdapter.notifyDataSetChanged();
                    deliveryFragment.lineAdapter.notifyDataSetChanged();
                }
                super.onPostExecute(result);
                return;
        }
    }
}

package unnamed;

import android.content.Context;
import android.widget.SearchView;

/**
 * A searchable list over a data set that keeps what it serves (host: the screen that opens its
 * rows, or the search view it filters from) and the task that built it (callback), for the row
 * actions of ViewActionHandler (kinds 1 and 3).
 */
public abstract class HostListAdapter extends ListRefreshCallback {
    public final Object host;
    public final Object callback;

    public HostListAdapter(Context context, int layoutId, ClientDataSet dataSet, String[] fields, SearchView searchView, boolean ignoreCase, Object host, Object callback) {
        super(context, layoutId, dataSet, fields, searchView, ignoreCase);
        this.host = host;
        this.callback = callback;
    }
}

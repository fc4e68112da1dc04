package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Base of the statistics tables' header adapters: the sortable table asks it one header cell per
 * column of its table spec.
 */
public abstract class BaseArrayAdapter extends BaseAdapter {
    public final Object spec;

    public BaseArrayAdapter(Context context, int columnCount) {
        this.spec = new TableSpec(columnCount);
    }

    /** The header cell of a column, built for the table's header row. */
    public abstract View getView(int position, LinearLayout parent);

    @Override
    public final int getCount() {
        return ((TableSpec) this.spec).count;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, (LinearLayout) parent);
    }
}

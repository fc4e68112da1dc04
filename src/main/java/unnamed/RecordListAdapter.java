package unnamed;

import android.content.Context;

/**
 * List rows over a ClientDataSet: each row view tagged with a column name shows that column
 * (BaseListAdapter). Used for an operation's detail tables and the system log history.
 */
public final class RecordListAdapter extends BaseListAdapter {
    public final int mode;

    public RecordListAdapter(Context context, int layoutId, ClientDataSet dataSet) {
        this(context, layoutId, 0, dataSet, null, 0);
    }

    public RecordListAdapter(Context context, int layoutId, int dropDownLayoutId, ClientDataSet dataSet, String[] extraTags, int mode) {
        super(context, layoutId, dropDownLayoutId, dataSet, extraTags);
        this.mode = mode;
    }
}

package unnamed;

import android.content.Context;

/**
 * The mobile points report's rows: each view of the row layout tagged with a column of the data set
 * shows that column (BaseListAdapter's binding).
 */
public final class MobilePointsAdapter extends BaseListAdapter {
    public MobilePointsAdapter(Context context, int layoutId, ClientDataSet dataSet) {
        super(context, layoutId, dataSet);
    }
}

package unnamed;

import android.content.Context;

/**
 * Spinner and list rows over a ClientDataSet: each row view tagged with a column name shows that
 * column (BaseListAdapter). kind only tells the callers apart: 0 the free reasons, 1 the deposit
 * lines, 2 the VAT lines.
 */
public final class SpinnerAdapter2 extends BaseListAdapter {
    public final int kind;

    public SpinnerAdapter2(Context context, int layoutId, int dropDownLayoutId, ClientDataSet dataSet, String[] extraTags) {
        super(context, layoutId, dropDownLayoutId, dataSet, extraTags);
        this.kind = 0;
    }

    public SpinnerAdapter2(Context context, int layoutId, ClientDataSet dataSet, int kind) {
        super(context, layoutId, dataSet);
        this.kind = kind;
    }
}

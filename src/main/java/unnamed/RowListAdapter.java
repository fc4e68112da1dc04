package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Rows over a ClientDataSet (BaseListAdapter) where a tap anywhere on the row (the view tagged
 * ROW_CLICK) ticks or unticks the row's check box (the column IsChecked), as the payment
 * selection dialog lists the payments to cancel. The last argument is the caller's row mode.
 */
public final class RowListAdapter extends BaseListAdapter {
    public final int mode;

    public RowListAdapter(Context context, int layoutId, int dropDownLayoutId, ClientDataSet dataSet, String[] extraTags, int mode) {
        super(context, layoutId, dropDownLayoutId, dataSet, extraTags);
        this.mode = mode;
    }

    @Override
    public final void bindView(View view, View row, String tag) {
        if ("ROW_CLICK".equals(tag)) {
            // The check box writes IsChecked through its own listener (BaseListAdapter).
            view.setOnClickListener(v -> {
                View box = row.findViewWithTag("IsChecked");
                if (box instanceof CompoundButton) {
                    ((CompoundButton) box).toggle();
                }
            });
        }
    }
}

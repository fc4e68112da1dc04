package unnamed;

import android.widget.CompoundButton;
import android.view.View;

/**
 * Checked-change listener of a button in a BaseListAdapter row: moves the adapter's data set onto
 * the row, then runs onCheckedChanged with the row view.
 */
public abstract class CheckedChangeHolder implements CompoundButton.OnCheckedChangeListener {
    public final BaseListAdapter adapter;
    public final View row;
    public final int kind;

    public CheckedChangeHolder(BaseListAdapter adapter, View row, int kind) {
        this.adapter = adapter;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The adapter sets the shown state while it fills the row: that is no change by the user.
        if (adapter.binding || !adapter.moveToRow(row)) {
            return;
        }
        onCheckedChanged(button, isChecked, row);
    }

    public abstract void onCheckedChanged(CompoundButton button, boolean isChecked, View row);
}

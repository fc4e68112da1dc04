package unnamed;

import android.widget.CompoundButton;

/**
 * Check box of a payment row in the order filter's drop-down: stores the new state in the row's
 * flag ("true"/"false", as selectedPaymentCodes reads it) and redraws the list so the closed view
 * shows the new selection.
 */
public final class RowCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckableListAdapter adapter;
    public final int position;

    public RowCheckedListener(CheckableListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.adapter.model.rows[this.position][1] = String.valueOf(isChecked);
        this.adapter.notifyDataSetChanged();
    }
}

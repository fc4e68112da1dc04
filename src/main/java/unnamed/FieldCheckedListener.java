/*
 * Turns a checked-state change of a button in one adapter row into an edit of that row's column.
 * Changes made while the adapter binds are skipped. Otherwise the data set leaves browse mode,
 * stores the text and notifies the adapter.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import fr.fendato.android.nd2.R;

/**
 * Edit listener of a DataBindingAdapter row's button bound to a column: the checked state is
 * written into the row ("true"/"false").
 */
public final class FieldCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final DataBindingAdapter adapter;
    public final View itemView;
    public final String fieldName;

    public FieldCheckedListener(DataBindingAdapter adapter, View itemView, String fieldName) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.fieldName = fieldName;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        Object position = itemView.getTag(R.id.recycler_bind_item_position_key);
        // Skips changes fired while the adapter binds views, and views whose position tag is unset
        // or whose item is null, so only user clicks become edits.
        if (adapter.binding || position == null || adapter.getItem((Integer) position) == null) {
            return;
        }
        ClientDataSet dataSet = adapter.dataSource;
        // setField refuses any change while the set browses, so edit mode must come first.
        if (dataSet.state == EditMode.BROWSE) {
            dataSet.edit();
        }
        String value = String.valueOf(checked);
        dataSet.getField(fieldName).setField(value);
        adapter.onFieldChanged(fieldName, value);
    }
}

/*
 * Writes a spinner choice from one adapter row into that row's column and then notifies the
 * adapter. It skips events fired while the adapter binds, and choices equal to the current text,
 * so no needless edit mode or notification happens. Reading the value may move the spinner's own
 * data set to the chosen index.
 */
package unnamed;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import fr.fendato.android.nd2.R;

/**
 * Edit listener of a DataBindingAdapter row's spinner bound to a column: the chosen item's value
 * (the column in the spinner's own data set, else the item's text) is written into the row.
 */
public final class FieldSelectionListener implements AdapterView.OnItemSelectedListener {
    public final DataBindingAdapter adapter;
    public final View itemView;
    public final String fieldName;

    public FieldSelectionListener(DataBindingAdapter adapter, View itemView, String fieldName) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.fieldName = fieldName;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
        Object position = itemView.getTag(R.id.recycler_bind_item_position_key);
        // Ignores selections fired during binding or for a view with no position tag or no item.
        if (adapter.binding || position == null || adapter.getItem((Integer) position) == null) {
            return;
        }
        Adapter spinnerAdapter = parent.getAdapter();
        String value;
        // The spinner's own data set must have a column with the same name as the bound column,
        // read at the chosen index.
        if (spinnerAdapter instanceof DataSourceProvider) {
            ClientDataSet items = ((DataSourceProvider) spinnerAdapter).getDataSource();
            items.moveTo(index);
            value = items.getField(fieldName).getText();
        } else {
            value = String.valueOf(parent.getItemAtPosition(index));
        }
        ClientDataSet dataSet = adapter.dataSource;
        // An equal value returns before edit(), so re-selecting the current item leaves a browsing
        // set in browse mode.
        if (value.equals(dataSet.getField(fieldName).getText())) {
            return;
        }
        // setField refuses changes in browse mode, so edit() must come first.
        if (dataSet.state == EditMode.BROWSE) {
            dataSet.edit();
        }
        dataSet.getField(fieldName).setField(value);
        adapter.onFieldChanged(fieldName, value);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}

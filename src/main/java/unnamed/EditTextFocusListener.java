package unnamed;

import android.view.View;
import android.widget.EditText;

import fr.fendato.android.nd2.R;

/**
 * Focus listener of a DataBindingAdapter row's EditText bound to a column: taking the focus moves
 * the data set onto the row; leaving it writes the typed text into the row.
 */
public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final DataBindingAdapter adapter;
    public final View itemView;
    public final EditText editText;
    public final String fieldName;

    public EditTextFocusListener(DataBindingAdapter adapter, View itemView, EditText editText, String fieldName) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.editText = editText;
        this.fieldName = fieldName;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Object position = itemView.getTag(R.id.recycler_bind_item_position_key);
        if (position == null || adapter.getItem((Integer) position) == null) {
            return;
        }
        if (hasFocus) {
            return;
        }
        ClientDataSet dataSet = adapter.dataSource;
        String value = editText.getText().toString();
        if (value.equals(dataSet.getField(fieldName).getText())) {
            return;
        }
        if (dataSet.state == EditMode.BROWSE) {
            dataSet.edit();
        }
        dataSet.getField(fieldName).setField(value);
        adapter.onFieldChanged(fieldName, value);
    }
}

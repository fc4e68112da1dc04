/*
 * Handles a spinner selection inside a list row by writing the chosen value into one field of the
 * adapter's data set. It reads the row from the view's tag, takes the chosen value from either a
 * data-set adapter or an array adapter, and compares it with the stored value. It commits the
 * value only when the two differ and the owner's confirmChange accepts the change.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public final class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {
    public final BaseListAdapter owner;

    public final View view;

    public final String key;

    public SpinnerSelectionListener2(BaseListAdapter owner, View view, String key) {
        super();
        this.owner = owner;
        this.view = view;
        this.key = key;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View selectedView, int position, long id) {
        // The row position comes from the view's field_name tag, which must hold an Integer.
        int rowPosition = (Integer) this.view.getTag(R.id.field_name);
        BaseListAdapter owner = this.owner;
        owner.getItem(rowPosition);
        // Selections made while the owner's updating flag is set are ignored.
        if (!owner.updating) {
            String oldValue = owner.dataSet.getField(this.key).getValue();
            Adapter adapter = parent.getAdapter();
            String newValue;
            if (adapter instanceof DataSetAdapter) {
                ClientDataSet dataSet = ((DataSetAdapter) adapter).getDataSet();
                // For a data-set adapter, the spinner's data set is moved to the chosen position
                // and the value is read from its column with the same key.
                dataSet.moveTo(position);
                newValue = dataSet.getField(this.key).getValue();
            } else if (adapter instanceof ArrayAdapter) {
                // An array adapter yields its item's string form. Any other adapter yields null,
                // which never equals the old value, so the change still goes to confirmChange.
                newValue = String.valueOf(adapter.getItem(position));
            } else {
                newValue = null;
            }

            if (!oldValue.equals(newValue)) {
                if (owner.confirmChange(parent, this.key, newValue, oldValue)) {
                    ClientDataSet dataSet = owner.dataSet;
                    // A data set still in browse mode is put into edit mode before the field is
                    // set.
                    if (dataSet.state == EditMode.BROWSE) {
                        dataSet.edit();
                    }

                    owner.dataSet.getField(this.key).setValue(newValue);
                    // The owner is told about the new value only after it is stored.
                    owner.onValueChanged(this.key, newValue);
                }
            }
        }

    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}

/*
 * Writes a switch's state into a field of the adapter's ClientDataSet as "1" or "0", and notifies
 * the adapter when the value actually changes.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

public final class SwitchToggleListener extends CheckedChangeHolder {
    public final BaseListAdapter owner;
    public final String key;

    public SwitchToggleListener(BaseListAdapter owner, View view, String key) {
        super(owner, view, 0);
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, View view) {
        BaseListAdapter adapter = owner;
        ClientDataSet clientDataSet = adapter.dataSet;
        String key2 = key;
        String origin = clientDataSet.getField(key2).getText();
        String value = isChecked ? "1" : "0";
        // validate runs first, even when the value is unchanged. The write happens only if
        // validate accepts and the text differs, so switching on a field already at "1" writes
        // nothing.
        if (adapter.validate(compoundButton, key2, value, origin) && !value.equals(origin)) {
            // Edit mode is entered only from BROWSE. Other states are left as they are before the
            // field is set.
            if (adapter.dataSet.state == EditMode.BROWSE) {
                adapter.dataSet.edit();
            }
            adapter.dataSet.getField(key2).setField(value);
            adapter.onFieldEdited(key2, value);
        }
    }
}

/*
 * Binds a compound button to one named field of the adapter's data source. It stores "1" when
 * checked and "0" otherwise. The write happens only when the adapter approves and the value
 * differs. Browse mode is switched to edit first, then the adapter is told of the change.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

public final class SwitchCheckedListener extends CheckedChangeBinder {
    public final DataBindingAdapter adapter;
    public final String fieldName;

    public SwitchCheckedListener(DataBindingAdapter dataBindingSwitch, View view, String str) {
        this.adapter = dataBindingSwitch;

        this.fieldName = str;
        super(dataBindingSwitch, view, 1);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z, View view) {
        // Example: checking the button gives "1", compared against the field's current text.
        String str = z ? "1" : "0";
        String str2 = this.fieldName;
        String e = this.adapter.dataSource.getField(str2).getValue();
        if (this.adapter.shouldBindField(compoundButton, str2, str, e)) {
            if (!str.equals(e)) {
                // A source still in browse mode is put into edit mode before the field is written.
                if (this.adapter.dataSource.state == EditMode.BROWSE) {
                    this.adapter.dataSource.edit();
                }
                this.adapter.dataSource.getField(str2).setValue(str);
                // Notification follows only an actual change; setting the same value does nothing.
                this.adapter.onValueChanged(str2, str);
            }
        }
    }
}

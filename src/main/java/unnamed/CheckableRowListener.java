/*
 * Links a row view to its list adapter through CheckedChangeHolder, passing 0 as the third
 * argument, and keeps the adapter as owner; check changes trigger no action here.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

public final class CheckableRowListener extends CheckedChangeHolder {
    public final BaseListAdapter owner;

    public CheckableRowListener(BaseListAdapter baseListAdapter, View view) {
        super(baseListAdapter, view, 0);
        this.owner = baseListAdapter;
    }

    @Override // unnamed.BaseCheckableListener
    public void onCheckedChanged(CompoundButton button, boolean isChecked, View view) {
    }
}

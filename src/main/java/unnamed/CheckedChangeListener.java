/*
 * Checkbox listener that sets the shared SelectionHost's state to 2 whenever its button becomes
 * checked.
 */
package unnamed;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SelectionHost host;

    public CheckedChangeListener(SelectionHost host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking leaves state untouched, so the value 2 stays until other code changes it.
        if (isChecked)
            host.state = 2;
    }
}

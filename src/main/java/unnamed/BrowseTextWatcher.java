/*
 * Switches a list adapter's data set into editing as soon as the user changes a watched text
 * field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public final class BrowseTextWatcher implements TextWatcher {
	public final BaseListAdapter screen;

	public BrowseTextWatcher(BaseListAdapter adapter) {
		this.screen = adapter;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		BaseListAdapter adapter = this.screen;
		// The binding check stops text set during row binding from starting an edit. Only a data
		// set in browse state is switched.
		if (!adapter.binding && adapter.dataSet.state == EditMode.BROWSE) {
			adapter.dataSet.edit();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_Filters;

/**
 * Starts the action mode matching the filter's edit mode once the dialog closes.
 */
public final class FiltersDismissListener implements DialogInterface.OnDismissListener {
	public final Act_Filters activity;

	public FiltersDismissListener(final Act_Filters activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		// Any mode other than INSERT opens FilterAction with argument 1.
		if (activity.filterModel.state.mode == EditMode.INSERT) {
			activity.startActionMode(new InsertFilterAction(activity));
		} else {
			activity.startActionMode(new FilterAction(activity, 1));
		}
	}
}

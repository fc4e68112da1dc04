/*
 * Callback invoked with a context and a button's configuration.
 */
package fr.ralrevex.android.fwk.graphique.gridpad;

import android.content.Context;

public interface GridPadEvent {
	public void onEvent(Context context, GridPadButton.Configuration config);
}

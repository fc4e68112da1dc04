package fr.ralrevex.android.fwk.graphique.gridpad;

public interface OnButtonEditListener {
	/**
	 * This receives the configuration of the button being edited.
	 */
	void onEditButton(GridPadButton.Configuration config);
}

package fr.ralrevex.android.fwk.graphique.gridpad;

import unnamed.GridPadButton;

public interface OnButtonEditListener {
	/**
	 * This receives the configuration of the button being edited (the later generation's
	 * GridPadButton, which GridPad's ConfigController children hold).
	 */
	void onEditButton(GridPadButton config);
}

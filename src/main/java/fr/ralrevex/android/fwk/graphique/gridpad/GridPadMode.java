/*
 * Two pad modes; from maps 1 to EDIT and any other int to VIEW.
 */
package fr.ralrevex.android.fwk.graphique.gridpad;

public enum GridPadMode {
	VIEW,
	EDIT,
	;
	
	public static GridPadMode from(int value) {
		switch (value) {
		case 1: return EDIT;
		case 0:
		default: return VIEW;
		}
	}
}

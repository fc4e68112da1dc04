/*
 * Supplies the integer key that a button configuration stores as its action.
 */
package fr.ralrevex.android.fwk.graphique.gridpad;

public interface GridPadAction {
	public int key();
}

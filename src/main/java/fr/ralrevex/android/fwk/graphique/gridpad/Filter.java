/*
 * Plain holder for a filter's type, name, value and id, which start as 0 or null.
 */
package fr.ralrevex.android.fwk.graphique.gridpad;

public class Filter {
	public int type = 0;
	public String name = null;
	public String value = null;
	public int id = 0;
}

/*
 * Callback interface with one no-argument method, refresh, for implementers to supply.
 */
package unnamed;

public interface ScreenRefreshListener
{
	void refresh();
}

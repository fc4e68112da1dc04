/*
 * Callbacks for an action mode's item clicks and its destruction, each given an Event.
 */
package unnamed;

import android.view.MenuItem;

public interface ActionModeCallback {
    boolean onActionItemClicked(Event event, MenuItem menuItem);

    void onDestroyActionMode(Event event);
}

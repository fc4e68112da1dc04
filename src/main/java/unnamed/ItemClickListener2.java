/*
 * Forwards an item click to the menu adapter. It passes the row id, narrowed from long to int,
 * rather than the position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener2 implements AdapterView.OnItemClickListener {
    public final MainMenuAdapter target;

    public ItemClickListener2(MainMenuAdapter target) {
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.target.onMenuItemSelected((int) id);
    }
}

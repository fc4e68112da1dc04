/*
 * On a long click it collects the item's text, the adapter's items and keys lists, and the key at
 * the same position. It starts a drag that carries these as local state and consumes the click.
 */
package unnamed;

import android.content.ClipData;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import fr.fendato.android.dialogs.CustomListAdapter;

public final class ItemDragStarter implements AdapterView.OnItemLongClickListener {

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
	String data = (String) parent.getItemAtPosition(pos);
	CustomListAdapter dialog = ((CustomListAdapter) parent.getAdapter());
	List values = dialog.items;
	List vals = dialog.keys;
	// Keys are indexed by the same position as items, so both lists must stay aligned.
	String key = ((String) vals.get(pos));
	ItemDragState reaState = new ItemDragState(view, data, values, key, vals);

	// The clip is empty, and the real payload travels as the drag's local state.
	ClipData cd = ClipData.newPlainText("", "");
	View.DragShadowBuilder dsb = new View.DragShadowBuilder(view);
	view.startDrag(cd, dsb, reaState, 0);
	
	return true;
    }
}

/*
 * Drag listener for one sort option view: it shows gray while a drag is over the view, restores
 * the background when the drag ends, and passes a drop to DialogPref_DefaultSort.handleDrop
 * together with this view's sort key.
 */
package unnamed;

import android.view.DragEvent;
import android.view.View;

import fr.fendato.android.dialogs.DialogPref_DefaultSort;

public final class SortDragListener implements View.OnDragListener {

    public final DialogPref_DefaultSort sortSettings;
    public final String sortKey;

    public SortDragListener(DialogPref_DefaultSort sortSettings, String sortKey) {
        this.sortSettings = sortSettings;
        this.sortKey = sortKey;
    }

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        switch(event.getAction()) {
            // There is no case for ACTION_DRAG_EXITED, so the view stays gray after the drag
            // leaves it until ACTION_DRAG_ENDED arrives.
            case DragEvent.ACTION_DRAG_ENTERED:
                view.setBackgroundColor(sortSettings.grayColor);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                view.setBackgroundColor(sortSettings.backgroundColor);
                break;
            case DragEvent.ACTION_DROP:
                DialogPref_DefaultSort.handleDrop(
                            sortSettings,
                            view,
                            event,
                            true,
                            sortKey);
                break;
            default:
                break;
        }
        // Returning true for every action, including ACTION_DRAG_STARTED, is what lets Android
        // keep delivering this drag's later events to the view.
        return true;
    }
}

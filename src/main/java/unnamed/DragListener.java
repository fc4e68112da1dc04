package unnamed;

import android.view.DragEvent;
import android.view.View;

import fr.fendato.android.dialogs.DialogPref_DefaultSort;

/**
 * Drop target of the sort dialog's list layouts: a drop on the layout, outside the rows, appends
 * the dragged entry to that layout's list.
 */
public final class DragListener implements View.OnDragListener {
    public final DialogPref_DefaultSort sortSettings;

    public DragListener(DialogPref_DefaultSort sortSettings) {
        this.sortSettings = sortSettings;
    }

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP) {
            DialogPref_DefaultSort.handleDrop(sortSettings, view, event, false, null);
        }
        return true;
    }
}

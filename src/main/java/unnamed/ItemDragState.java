package unnamed;

import android.view.View;

import java.util.List;

/**
 * The local state of a drag in the sort dialog: the dragged row, its label and order entry, and
 * the source list's labels and order entries, which the drop moves them out of.
 */
public final class ItemDragState {
    public final View view;
    public final String label;
    public final List items;
    public final String order;
    public final List labels;

    public ItemDragState(View view, String label, List items, String order, List labels) {
        this.view = view;
        this.label = label;
        this.items = items;
        this.order = order;
        this.labels = labels;
    }
}

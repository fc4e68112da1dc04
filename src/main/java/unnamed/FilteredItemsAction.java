/*
 * Callback that sets the shared visited flag and passes a StackEntry to the dispatcher, together
 * with the saved state and the items not yet handed out. The cursor holder is shared, so each call
 * hands out the run of items after the previous call's run.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FilteredItemsAction extends BaseFunction implements Callback3 {
    public final EntryDispatcher dispatcher;
    public final Bundle savedState;
    public final IntHolder cursor;
    public final ArrayList items;
    public final BooleanHolder visited;

    public FilteredItemsAction(BooleanHolder booleanCell, ArrayList typedValues, IntHolder intCell, EntryDispatcher dispatcher, Bundle bundle) {
        super(1);
        visited = booleanCell;
        items = typedValues;
        cursor = intCell;
        this.dispatcher = dispatcher;
        savedState = bundle;
    }

    @Override
    public final Object invoke(Object obj) {
        StackEntry finding = (StackEntry) obj;
        List<StackEntry> uncheckedFindings = EmptyCollections.EMPTY;
        finding.getClass();
        visited.value = true;
        int index = items.indexOf(finding);
        // Example: cursor 2 and the entry at index 4 send items 2 to 4 and move the cursor to 5.
        // An entry not in the list sends an empty list and leaves the cursor unchanged.
        if (index != -1) {
            int start = cursor.value;
            uncheckedFindings = items.subList(start, index + 1);
            cursor.value = index + 1;
        }
        dispatcher.dispatch(finding.destination, savedState, finding, uncheckedFindings);
        return pc6.a;
    }
}

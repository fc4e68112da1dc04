/*
 * Keeps a list dialog's checkboxes within its minimum and maximum counts. On each click it counts
 * the dialog entries already enabled. A change that would cross a limit is refused: a message is
 * shown and the box is reset. Otherwise the new state is recorded on the dialog entry at the same
 * position. The dialog and the context come from the adapter's touchHelper fields a and b.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

public final class CheckboxClickListener implements View.OnClickListener {
    public final CheckableItemViewHolder viewHolder;
    public final SortableListAdapter state;
    public final int position;
    
    @Override
    public final void onClick(final View view) {
        final CheckableItemViewHolder viewHolder = this.viewHolder;
        final CompoundButton checkBox = viewHolder.checkBox;
        final SortableListAdapter state = this.state;
        final qj touchHelper = state.touchHelper;
        final List items = state.items;
        final int position = this.position;
        final FileEntry fileEntry = (FileEntry) items.get(position);
        boolean checked = checkBox.isChecked();
        final ListDialog listDialog = (ListDialog)touchHelper.a;
        final Context context = (Context)touchHelper.b;
        final Integer minChecked = listDialog.minChecked;
        final ArrayList dialogItems = listDialog.items;
        // The count is taken before this click is recorded, so it still includes an entry being
        // unchecked; with minChecked 1 and one entry enabled, unchecking that entry is refused.
        final int checkedCount = (int) dialogItems.stream().filter(item -> ((FileEntry) item).enabled).count();
        final Integer maxChecked = listDialog.maxChecked;

        // keep the number of checked entries within the dialog's limits
        if (maxChecked != null && checked && checkedCount >= maxChecked) {
            StringUtils2.showMessage(context, context.getString(2132020154, maxChecked));
            checked = false;
        }
        else if (!checked && checkedCount <= minChecked) {
            StringUtils2.showMessage(context, context.getString(2132020155, minChecked));
            checked = true;
        }
        else {
            ((FileEntry) dialogItems.get(position)).enabled = checked;
        }
        // This runs on every path, so a refused click visibly reverts the box while an accepted
        // one leaves it as the user set it.
        checkBox.setChecked(checked);
    }
    
    public CheckboxClickListener(final SortableListAdapter state, final CheckableItemViewHolder viewHolder, final int position) {
        this.state = state;
        this.viewHolder = viewHolder;
        this.position = position;
    }
}

/*
 * RecyclerView adapter over a list of FileEntry items. Each row shows a checkbox with the path and
 * enabled flag, a sort-direction icon and a drag handle, and the listeners set on these receive
 * the adapter, the holder and the position or item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class SortableListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public final List items;
    public final ExportCallback exportCallback;
    public final DragHelper dragHelper;

    public SortableListAdapter(ArrayList items, ExportCallback exportCallback, DragHelper touchHelper) {
        this.items = items;
        this.exportCallback = exportCallback;
        this.dragHelper = touchHelper;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        CheckableItemViewHolder viewHolder = (CheckableItemViewHolder) holder;
        // Holders must be CheckableItemViewHolder and items FileEntry, since both are cast without
        // checks.
        FileEntry item = (FileEntry) this.items.get(position);
        viewHolder.checkBox.setText(item.path);
        viewHolder.checkBox.setChecked(item.enabled);
        // The listener captures the position as it is at bind time.
        viewHolder.checkBox.setOnClickListener(new CheckboxClickListener(this, viewHolder, position));
        // The icon resource depends only on whether config equals ASC; every other value gets the
        // second icon.
        viewHolder.rightIcon.setImageResource(item.config == SortOrder2.ASC ? 2131231175 : 2131231176);
        viewHolder.rightIcon.setOnClickListener(new ClickDispatcher7(this, item, viewHolder, 1));
        viewHolder.leftIcon.setOnTouchListener(new DragTouchListener(this, viewHolder));
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131624374, viewGroup, false);
        return new CheckableItemViewHolder(inflate);
    }
}

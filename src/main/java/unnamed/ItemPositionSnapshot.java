/*
 * Records a view holder's item view left and top; both stay 0 until recordPosition runs.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemPositionSnapshot {
    public int left = 0;
    public int top = 0;

    public ItemPositionSnapshot() {
    }

    public final void recordPosition(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        this.left = view.getLeft();
        this.top = view.getTop();
        // Right and bottom are read but not stored.
        view.getRight();
        view.getBottom();
    }
}

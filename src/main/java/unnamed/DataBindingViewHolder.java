package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a DataBindingAdapter row: a frame that holds the row's content view, so the adapter
 * can swap the content when a record needs another layout.
 */
public final class DataBindingViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup parent;
    public View contentView;

    public DataBindingViewHolder(Context context, ViewGroup parent, View contentView) {
        super(new FrameLayout(context));
        this.parent = parent;
        this.contentView = contentView;
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((FrameLayout) itemView).addView(contentView, -1, -1);
    }
}

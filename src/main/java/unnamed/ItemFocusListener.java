package unnamed;

import android.view.View;

import fr.fendato.android.nd2.R;

/**
 * Common focus listener of a DataBindingAdapter row's views: a view taking the focus moves the
 * data set onto its row.
 */
public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final DataBindingAdapter adapter;
    public final View itemView;

    public ItemFocusListener(DataBindingAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Object position = itemView.getTag(R.id.recycler_bind_item_position_key);
        if (hasFocus && position != null) {
            adapter.getItem((Integer) position);
        }
    }
}

package unnamed;

import android.view.View;

import fr.fendato.android.nd2.R;

/**
 * Common click listener of a DataBindingAdapter row's views: a click on a view moves the
 * data set onto its row.
 */
public final class ItemRowClickListener implements View.OnClickListener {
    public final DataBindingAdapter adapter;
    public final View itemView;

    public ItemRowClickListener(DataBindingAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        Object position = itemView.getTag(R.id.recycler_bind_item_position_key);
        if (position != null) {
            adapter.getItem((Integer) position);
        }
    }
}

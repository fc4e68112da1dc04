package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import fr.fendato.android.nd2.R;

/**
 * Common check listener of a DataBindingAdapter row's buttons: a click moves the data set onto
 * the button's row.
 */
public final class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final DataBindingAdapter adapter;
    public final View itemView;

    public ItemCheckedListener(DataBindingAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        Object position = itemView.getTag(R.id.recycler_bind_item_position_key);
        if (!adapter.binding && position != null) {
            adapter.getItem((Integer) position);
        }
    }
}

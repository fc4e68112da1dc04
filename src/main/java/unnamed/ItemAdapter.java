package unnamed;

import android.content.Context;
import android.view.View;

import fr.fendato.android.nd2.R;

/**
 * The payments of the till validation's payment picker (ItemPickerDialog): one row per payment,
 * whose search button (IM_SEARCH) opens the payment-code search for that payment.
 */
public final class ItemAdapter extends BaseListAdapter {
    public final ItemPickerDialog owner;

    public ItemAdapter(ItemPickerDialog owner, Context context, ClientDataSet dataSet, String[] tags) {
        super(context, R.layout.custart_item_picker_row, 0, dataSet, tags);
        this.owner = owner;
    }

    @Override
    public final boolean hasCustomListener(View view, View row, String tag) {
        if ("IM_SEARCH".equals(tag)) {
            view.setOnClickListener(new ListItemClickAction(this, row, 0));
            return true;
        }
        return false;
    }
}

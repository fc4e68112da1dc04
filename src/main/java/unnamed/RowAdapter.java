/*
 * Binds the rows of a delivery-address list. Each ROW_CLICK view gets a RowClickListener and a
 * background at alpha 100 of 255. The ParDefault marker is shown only for rows whose
 * DELDEFAULTADDRESS is 1.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.view.View;

public final class RowAdapter extends BaseListAdapter {
    @Override
    public void bindView(View view, final View cView, String tag) {
        if ("ROW_CLICK".equals(tag)) {
            view.setOnClickListener(new RowClickListener(this, cView, 3));
        }
    }

    @Override
    public void bindView(View view, View row, String tag, CursorRecord record, int position) {
        if ("ROW_CLICK".equals(tag)) {
            // The ROW_CLICK view must have a background, or this call throws. An alpha of 100 on
            // the 0 to 255 scale is about 39% opaque.
            view.getBackground().setAlpha(100);
        }

        if ("ParDefault".equals(tag)) {
            Field f = record.findField("DELDEFAULTADDRESS");
            view.setVisibility(
                f.asInt() == 1 ? View.VISIBLE : View.GONE
            );
        }
    }

    public final DeliveryAddressScreen owner;

    public RowAdapter(DeliveryAddressScreen owner, Context context, ClientDataSet dataSet, String[] dirtyFields) {
        super(context, R.layout.item_generic_row, 0, dataSet, dirtyFields);
        this.owner = owner;
    }
}

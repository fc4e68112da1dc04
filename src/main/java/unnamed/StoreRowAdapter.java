/*
 * Binds views in each store_row by tag. The delete button, the edit button and a tap on the whole
 * row get click listeners for that row, and the row layout's visibility follows the record's
 * MDLQUANTITY_ND2 value.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import fr.fendato.android.nd2.R;

public final class StoreRowAdapter extends BaseRowStyler {

    public static final int DEFAULT_INDEX = 0;
    public final StoreRowHost host;

    public StoreRowAdapter(StoreRowHost host, FragmentActivity context, ClientDataSet dataSet, String[] listColumns) {
        super(context, R.layout.store_row, 0, dataSet, listColumns, 1);
        this.host = host;
    }

    @Override
    public final void bindView(View container, View rowView, String tag) {
        switch (tag) {
            case "TAG_BTN_DELETE":
                container.setOnClickListener(new DeleteRowClickListener(this, rowView, 4));
                break;

            case "ROW_CLICK":
            // A tap anywhere on the row gets the same edit handling as the edit button.
            case "TAG_BTN_EDIT":
                container.setOnClickListener(new EditRowClickListener(this, rowView, 2));
                break;
        }
    }

    @Override
    public final void bindView(View container, View rowView, String tag, CursorRecord cursor, int position) {
        if (tag.equals("ROW_LAYOUT")) {
            // Only a positive quantity shows the row: 2.0 gives VISIBLE, while 0.0 or -1.0 gives
            // GONE, so the row takes no space.
            container.setVisibility(cursor.findField("MDLQUANTITY_ND2").asDouble() > 0.0 ? View.VISIBLE : View.GONE);
        }
    }
}

package unnamed;

import android.widget.ListView;

import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.nd2.R;

/**
 * The order entry's article type filter (OrderEntryDialog): one row a type, its label and article
 * count, its box bound to SELECTED by the base adapter (the dialog confirms or restores the ticks).
 */
public final class SelectionListAdapter extends BaseListAdapter {
    public final OrderEntryDialog dialog;
    public final ListView listView;

    public SelectionListAdapter(OrderEntryDialog dialog, Act_OrderEntry orderEntry, ClientDataSet rows, ClientDataSet shown, ListView listView) {
        super(orderEntry, R.layout.rowlv_order_type_selection, shown);
        this.dialog = dialog;
        this.listView = listView;
    }
}

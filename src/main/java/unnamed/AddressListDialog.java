package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The customer's delivery addresses (OrderLineEditor.loadDeliveryAddresses), to pick the one of
 * the order's delivery: a row shows name, address and town; picking one tells the listener its
 * number (DELNOADDRESS), which loads it into the order, and closes the list.
 */
public final class AddressListDialog extends Dialog {
    public final ClientDataSet addresses;
    public AddressNumberListener listener;

    public AddressListDialog(Context context, ClientDataSet addresses) {
        super(context);
        this.addresses = addresses;
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < addresses.records.size(); i++) {
            CursorRecord row = addresses.getRecord(i);
            rows.add((row.findField("DELNAME").asString() + " " + row.findField("DELFIRSTNAME").asString()).trim()
                    + "\n" + row.findField("DELADDRESS1").asString()
                    + "\n" + (row.findField("DELZIPCODE").asString() + " " + row.findField("DELCITY").asString()).trim());
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.logNoAddress(addresses.getRecord(position).findField("DELNOADDRESS").asInt());
            }
            dismiss();
        });
        setContentView(list);
    }
}

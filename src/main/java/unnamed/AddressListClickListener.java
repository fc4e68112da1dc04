package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The address dialog's list button: the customer's delivery addresses are listed (AddressListDialog);
 * the one picked is loaded into the order's delivery (ExportCallback3's address pick) and the
 * dialog's fields are shown again when the list closes, as the delivery dialog's list does
 * (OnClickDispatcher kind 6).
 */
public final class AddressListClickListener implements View.OnClickListener {
    public final AddressDialog dialog;
    public final Context context;

    public AddressListClickListener(AddressDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        OrderEditor editor = this.dialog.editor;
        editor.loadDeliveryAddresses();
        AddressListDialog list = new AddressListDialog(this.context, editor.deliveryCustomerData);
        list.listener = new ExportCallback3(new DialogPair(this.dialog, view), 0);
        list.setOnDismissListener(new OrderDismissListener(new DialogHolder(this.dialog), 1));
        list.show();
    }
}

package unnamed;

import android.content.Context;

public final class AddressUpdateHook extends BaseEditor {
    public final ClientDataSet dataTable;
    public final CustomerDeliveryStore addressData;

    public AddressUpdateHook(ClientDataSet t, CustomerDeliveryStore dl, Context ctx) {
        super(ctx);
        this.addressData = dl;
        this.dataTable = t;
    }

    @Override
    public final void onInsertStarted() {
        // logCdsAction runs before any lookup is attached to the table's fields.
        logCdsAction();
        ClientDataSet dt = this.dataTable;
        // As CustomerUpdateHook does for the customer's changed fields: the new row takes the next
        // id for the current login, then the delivery address's number.
        CustomerDeliveryStore dl = this.addressData;
        dt.getField("ADRUPDFIELDNO").setInt(dl.nextSecureId("ADDRESSUPDATEFIELDS", "ADRUPDFIELDNO", dl.settings.currentUser.name));
        FieldValue field = dt.getField("ADRUPDFIELDNOADDRESSE");
        LookupHelper.copyValue(dl.deliveryTable, "DELNOADDRESS", field);
    }
}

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
        // The lookup labels follow the session's language code, so the same field number shows in
        // the user's language.
        dt.getField("ADRUPDFIELDNO").setLookup(this.addressData.buildLookup("ADDRESSUPDATEFIELDS", "ADRUPDFIELDNO", this.addressData.owner.session.languageCode));
        FieldValue field = dt.getField("ADRUPDFIELDNOADDRESSE");
        CustomerDeliveryStore dl = this.addressData;
        SqlBuilder.bindLookup(dl.addressSource, "DELNOADDRESS", field);
    }
}

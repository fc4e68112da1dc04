package unnamed;

import java.util.HashMap;

/**
 * Copies city lookup results into the screen's delivery rows (or the address dialog's rows) and filters the order session by
 * address number.
 */
public final class DeliveryAddressBinder implements SettingsListener, AddressNumberListener {
    public final OrderDeliveryDialog screen;
    // The order's address rows when the town is picked from the delivery address dialog
    public final ClientDataSet addressRows;


    public DeliveryAddressBinder(OrderDeliveryDialog orderDeliveryDialog) {
        this.screen = orderDeliveryDialog;
        this.addressRows = null;
    }

    public DeliveryAddressBinder(AddressDialog addressDialog) {
        this.screen = null;
        this.addressRows = addressDialog.clientData;
    }

    @Override
    public void applyParams(HashMap params) {
        ClientDataSet clientDataSet = this.addressRows != null ? this.addressRows : this.screen.deliveryRows;
        // The row must be in edit mode before its fields are written.
        clientDataSet.edit();
        clientDataSet.getField("DEOZIPCODE").setAsString((String) params.get("COMCODEPOSTAL"));
        clientDataSet.getField("DEOCITY").setAsString((String) params.get("COMNOM"));
    }

    @Override
    public void logNoAddress(int addressNo) {
        // The number is concatenated straight into the filter text.
        this.screen.orderSession.loadDeliveryAddress(" DELIVERYCUS.DELNOADDRESS = " + addressNo);
    }
}

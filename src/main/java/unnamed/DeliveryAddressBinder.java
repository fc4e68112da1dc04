package unnamed;

import java.util.HashMap;

/**
 * Copies city lookup results into the screen's delivery rows and filters the order session by
 * address number.
 */
public final class DeliveryAddressBinder implements SettingsListener, AddressNumberListener {
    public final OrderDeliveryDialog screen;


    public DeliveryAddressBinder(OrderDeliveryDialog orderDeliveryDialog) {
        this.screen = orderDeliveryDialog;
    }

    @Override
    public void applyParams(HashMap params) {
        ClientDataSet clientDataSet = this.screen.deliveryRows;
        // The row must be in edit mode before its fields are written.
        clientDataSet.edit();
        clientDataSet.getField("DEOZIPCODE").setAsString((String) params.get("COMCODEPOSTAL"));
        clientDataSet.getField("DEOCITY").setAsString((String) params.get("COMNOM"));
    }

    @Override
    public void logNoAddress(int i) {
        // The number is concatenated straight into the filter text.
        this.screen.orderSession.loadDeliveryAddress(" DELIVERYCUS.DELNOADDRESS = " + i);
    }
}

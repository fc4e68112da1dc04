/*
 * Writes the spinner choice into the order's ORDNATURE field as a one-based value, so position 0
 * stores 1.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class OrdNatureSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final OrderHeaderDialog owner;

    public OrdNatureSpinnerListener(OrderHeaderDialog orderHeaderDialog) {
        this.owner = orderHeaderDialog;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        OrderHeaderDialog owner = this.owner;
        OrderLineEditor orderLineEditor = owner.order;
        ClientDataSet clientDataSet = orderLineEditor.order;
        // The dataset is put into edit mode first unless it is already editing, so the field
        // writes below land in an open edit.
        if (clientDataSet.state != EditMode.EDIT) {
            clientDataSet.edit();
        }
        orderLineEditor.order.fieldByName("ORDNATURE").setAsInteger(i + 1);
        // Only in the viti environment, the tax-category field is also refreshed from the customer
        // on every selection.
        if (SessionManager.getInstance(owner.context).environment == GardenType.viti) {
            int customerTaxCategory = orderLineEditor.getCustomerTaxCategory();
            orderLineEditor.order.fieldByName("ORDTYPEFISCALISATION").setAsInteger(customerTaxCategory);
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
}

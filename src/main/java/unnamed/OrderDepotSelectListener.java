/*
 * Writes the selected depot code into the current order's ORDDEPOT field and refreshes the center
 * menu adapter. It does this only when the code is non-empty and differs from the stored value.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import fr.fendato.android.nd2.Act_OrderEntry;

public final class OrderDepotSelectListener implements AdapterView.OnItemSelectedListener {
    public final Act_OrderEntry activity;

    public OrderDepotSelectListener(Act_OrderEntry activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Reads the selection from the spinner itself rather than from the position argument; a
        // null selection does nothing.
        Pair2 selectedDepot = (Pair2) this.activity.spinnerTwo.getSelectedItem();
            if (selectedDepot != null) {
                String depotCode = (String) selectedDepot.first;
                if (!depotCode.isEmpty() && !ColumnRegistry.valueMatches(this.activity.orderData.order, "ORDDEPOT", depotCode)) {
                    Act_OrderEntry orderEntry = this.activity;
                    // The order enters edit mode before the field is set and is saved afterward.
                    // The menu refresh comes last so it sees the saved depot.
                    orderEntry.orderData.order.edit();
                    orderEntry.orderData.order.fieldByName("ORDDEPOT").setValue(depotCode);
                    orderEntry.orderData.order.save(true);
                    orderEntry.centerMenu.adapter.refreshAsync();
                }
            }
    }

    public final void onNothingSelected(AdapterView adapterView) {
    }
}

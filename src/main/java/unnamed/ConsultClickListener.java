package unnamed;

import android.content.Intent;
import android.view.View;

import fr.fendato.android.nd2.Act_Delivery;

/**
 * A tour delivery's row in the delivery control list (Consult mode): opens the delivery screen on
 * its expedition (Act_Delivery's extras: the expedition number, the customer, the row's name as
 * the steps' title).
 */
public final class ConsultClickListener extends ListRowHolder {
    public final DeliveryRowAdapter owner;

    public ConsultClickListener(DeliveryRowAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
        this.owner = adapter;
    }

    @Override
    public final void onAction(View view, View row) {
        ClientDataSet deliveries = this.owner.dataSet;
        DeliveryEditFragment screen = this.owner.screen;
        Intent intent = new Intent(screen.activity, Act_Delivery.class);
        intent.putExtra(screen.getString(2132017477), deliveries.fieldByName("ORDEXPNUM").asInt());
        intent.putExtra(screen.getString(2132017483), deliveries.fieldByName("CUSNOCUSTOMER").asInt());
        intent.putExtra(screen.getString(2132017489), deliveries.fieldByName("NAME").asString());
        screen.startActivity(intent);
        StringUtils2.applyTransition(screen.activity);
    }
}

package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.services.ExportDashBoardDataService;

/**
 * "Yes" to exporting the dashboard data: the export service is started for the till's open store
 * state, as the store validation starts it.
 */
public final class DashboardExportListener implements DialogInterface.OnClickListener {
    public final Act_StoreOrder order;
    public final int kind;

    public DashboardExportListener(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Act_StoreOrder order = this.order;
        Intent intent = new Intent(order, ExportDashBoardDataService.class);
        intent.addCategory("fr.fendato.android.services.ExportDashBoardDataService");
        intent.putExtra("EXTRAT_DASHBOARD_IDSTORE", order.orderController.stateId);
        order.startService(intent);
    }
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.services.ExportDashBoardDataService;

/**
 * Hears the dashboard export service's status broadcasts (started, stopped) and shows the status
 * in the till's menu icon.
 */
public final class DashboardReceiver extends BroadcastReceiver {
    public final Act_StoreOrder activity;

    public DashboardReceiver(Act_StoreOrder activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.updateExportIcon((ExportDashBoardDataService.DashboardStatus) intent.getSerializableExtra("EXTRAT_DASHBOARD_STATUS"));
    }
}

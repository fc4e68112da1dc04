/*
 * Runs the periodic dashboard export as a started Android service. onCreate broadcasts STARTED
 * locally, records it in SessionManager and starts a DashboardExportTimer with the configured
 * period. Each start command then launches one DashBoardExportTask for a store id. onDestroy
 * cancels the timer, then records and broadcasts STOPPED, so listeners on the local action see
 * both ends of the service's life.
 */
package fr.fendato.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import unnamed.DashboardExportTimer;
import unnamed.DashBoardExportTask;
import unnamed.ExportHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.SessionManager;

public class ExportDashBoardDataService extends Service {
    public enum DashboardStatus {
        STARTED, STARTED_ANOMALY, STOPPED
    }

    /**
     * 0 in the start intent means no explicit store, so onStartCommand falls back to the store id
     * kept by ExportHelper.
     */
    public static final int DEFAULT_STORE_ID = 0;

    /**
     * Kept across start commands, so a start with a null intent reuses the last store id received.
     */
    public int storeId;
    public DashboardExportTimer timer = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; the service is driven only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent i = new Intent("DashBoard_status_BoradCast");
        DashboardStatus dashboardStatus = DashboardStatus.STARTED;
        i.putExtra("EXTRAT_DASHBOARD_STATUS", dashboardStatus);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        // Only STARTED is recorded in the session here; STOPPED is broadcast and stored in
        // onDestroy.
        SessionManager.getInstance(this).exportListener = dashboardStatus;
        // export cycle is stored in minutes
        int delay = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString(getString(2132021303), "1"));
        // Minutes become milliseconds, and the L keeps the product a long: a stored "5" gives
        // 5*60*1000 = 300000 ms. A non-numeric preference makes parseInt throw before the timer is
        // built.
        timer = new DashboardExportTimer(this, delay*60*1000L);
        timer.start();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first, so no export tick fires after STOPPED has been announced.
        timer.cancel();
        Intent i = new Intent("DashBoard_status_BoradCast");
        i.putExtra("EXTRAT_DASHBOARD_STATUS", DashboardStatus.STOPPED);
        SessionManager.getInstance(this).exportListener = DashboardStatus.STOPPED;
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) storeId = intent.getIntExtra("EXTRAT_DASHBOARD_IDSTORE", DEFAULT_STORE_ID);
        int exportStoreId = storeId == DEFAULT_STORE_ID ? ExportHelper.getStoreIdState(this) : storeId;
        DashBoardExportTask exportDashBoardTask = new DashBoardExportTask(this, exportStoreId);
        exportDashBoardTask.execute();
        // Each start command runs a new task without checking for one already running. The return
        // value is the base Service's restart mode.
        return super.onStartCommand(intent, flags, startId);
    }
}

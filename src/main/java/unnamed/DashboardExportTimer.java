package unnamed;

import android.os.CountDownTimer;

import fr.fendato.android.services.ExportDashBoardDataService;

/**
 * The dashboard export cycle: every period (milliseconds) it runs one export of the service's
 * store, then starts over, until the service cancels it.
 */
public final class DashboardExportTimer extends CountDownTimer {
    public final ExportDashBoardDataService service;

    public DashboardExportTimer(ExportDashBoardDataService service, long period) {
        super(period, period);
        this.service = service;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        ExportDashBoardDataService s = this.service;
        int exportStoreId = s.storeId == ExportDashBoardDataService.DEFAULT_STORE_ID ? ExportHelper.getStoreIdState(s) : s.storeId;
        new DashBoardExportTask(s, exportStoreId).execute();
        start();
    }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fr.fendato.android.nd2.R;

/**
 * Export of a delivery from the delivery control page (DeliveryEditFragment.checkAndExport): the two
 * numbers are kept in the preferences while the export runs (the page offers to run it again when
 * they are left there, showSavedDialog), the delivery data is sent as the sync's delivery export
 * does (DeliveryExportTask), and once sent the kept numbers are cleared and the list reloaded.
 */
public final class ExportDeliveryTask extends BackgroundTask {
    public final DeliveryEditFragment fragment;
    public final int expeditionNo;
    public final int deliveryNo;

    public ExportDeliveryTask(DeliveryEditFragment fragment, Context context, ProgressMode progressMode, int expeditionNo, int deliveryNo) {
        super(context, progressMode);
        this.fragment = fragment;
        this.expeditionNo = expeditionNo;
        this.deliveryNo = deliveryNo;
    }

    @Override
    public final String doInBackground(Object... params) {
        keepNumbers(true);
        return new DeliveryExportTask(_myContext, ProgressMode.PROGRESS_OFF).buildResult();
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null && !result.isEmpty()) {
            DialogUtils.showMessage(_myContext, _myContext.getString(R.string.msg_error), result);
            return;
        }
        keepNumbers(false);
        new LoadDeliveriesTask(this.fragment, this.fragment.activity).execute();
    }

    private void keepNumbers(boolean kept) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(_myContext).edit();
        edit.putBoolean(_myContext.getString(2132020660), kept);
        edit.putInt(_myContext.getString(2132020658), kept ? this.deliveryNo : 0);
        edit.putInt(_myContext.getString(2132020659), kept ? this.expeditionNo : 0);
        edit.commit();
    }
}

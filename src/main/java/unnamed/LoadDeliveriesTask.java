package unnamed;

import android.content.Context;

/**
 * Loads the deliveries of the tour for the delivery control page (with its filter), then gives the
 * page a new list adapter; an error is shown instead.
 */
public final class LoadDeliveriesTask extends BackgroundTask {
    public final DeliveryEditFragment fragment;

    public LoadDeliveriesTask(DeliveryEditFragment fragment, Context context) {
        super(context, ProgressMode.PROGRESS_ON);
        this.fragment = fragment;
    }

    @Override
    public final String doInBackground(Object... params) {
        try {
            this.fragment.controller.buildExportQuery(this.fragment.filterMode);
            return "";
        } catch (Exception e) {
            return StringUtils2.exceptionToString(e);
        }
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!result.equals("")) {
            DialogUtils.showDialog(this._myContext, "Error", result);
        } else {
            this.fragment.rebuildAdapter();
        }
    }
}

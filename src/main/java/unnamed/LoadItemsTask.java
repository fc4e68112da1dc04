/*
 * Lists devices off the UI thread and then shows them. doInBackground asks the protocol for
 * devices using its current device's connection info. onPostExecute fills the DeviceListState's
 * list view with an adapter whose row clicks go to a DeviceClickListener, writes the count and
 * hides the progress view.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import fr.fendato.android.tpe.core.TpeConnectionProtocol;

import java.util.List;

public final class LoadItemsTask extends AsyncTask {
    public final TpeConnectionProtocol protocol;
    public final DeviceListState params;

    public LoadItemsTask(TpeConnectionProtocol tpeConnectionProtocol, DeviceListState deviceListState) {
        this.protocol = tpeConnectionProtocol;
        this.params = deviceListState;
    }

    @Override  // android.os.AsyncTask
    public final Object doInBackground(Object[] voidArr) {
        return this.protocol.listDevices(this.protocol.device.connectionInfo);
    }

    @Override  // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        List list = (List) obj;
        super.onPostExecute(list);
        DeviceListState state = this.params;
        DeviceChooser chooser = state.chooser;
        Activity activity = state.activity;
        TpeConnectionProtocol tpeConnectionProtocol = state.protocol;
        ActionCallback actionCallback = state.callback;
        state.listView.setAdapter(new DeviceListAdapter(activity, list, new DeviceClickListener(chooser, tpeConnectionProtocol, activity, actionCallback)));
        // The count goes into the format string as text, e.g. 3 devices give "3".
        state.countView.setText(activity.getString(2132019665, new Object[]{"" + list.size()}));
        // 8 is View.GONE.
        state.progressView.setVisibility(8);
    }
}

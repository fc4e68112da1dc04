/*
 * Sends a batch of Bluetooth messages through the order activity on a background thread, then
 * shows a toast if any send failed.
 */
package unnamed;

import android.os.Looper;

import fr.ralrevex.android.fwk.Nd2.BluetoothNd2Msg;
import fr.fendato.android.nd2.Act_StoreOrder;

public final class SendMessagesTask extends BackgroundTask {
    public final Act_StoreOrder activity;
    public final BluetoothNd2Msg[] messages;

    public SendMessagesTask(Act_StoreOrder act_StoreOrder, Act_StoreOrder act_StoreOrder2, BluetoothNd2Msg... bluetoothNd2MsgArr) {
        // The second activity is the task's context, and no progress display is shown.
        super(act_StoreOrder2, ProgressMode.PROGRESS_OFF);
        this.activity = act_StoreOrder;
        this.messages = bluetoothNd2MsgArr;
    }

    @Override // unnamed.BackgroundTask
    public final String doInBackground(Object... objArr) {
        Act_StoreOrder act_StoreOrder = this.activity;
        try {
            BluetoothNd2Msg[] bluetoothNd2MsgArr = this.messages;
            int length = bluetoothNd2MsgArr.length;
            int i = 0;
            // Messages go out in array order; the first exception ends the loop, so later messages
            // in the batch are not sent.
            while (i < length) {
                BluetoothNd2Msg bluetoothNd2Msg = bluetoothNd2MsgArr[i];
                int i2 = Act_StoreOrder.NO_FLAGS;
                act_StoreOrder.sendMessage(bluetoothNd2Msg);
                i++;
            }
            // An empty string marks success; "ERROR" marks a failure that has already been logged.
            return "";
        } catch (Exception e) {
            EventLogger2.log(this._myContext, "sendInfosToSecondMonitor", "ERROR", StringUtils2.getStackTraceString(e), act_StoreOrder.appConfig.currentUser);
            return "ERROR";
        }
    }

    @Override // unnamed.BackgroundTask
    public final void onPostExecute(String str) {
        super.onPostExecute(str);
        // The toast appears only for a non-empty result and only on the main thread, where
        // touching the UI is allowed.
        if ("".equals(str) || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        SqlBuilder.showToast(this.activity, 2132019960, 0);
    }
}

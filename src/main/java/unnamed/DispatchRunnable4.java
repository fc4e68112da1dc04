package unnamed;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.scanner.sdk.bt.classicbt.DeviceClassicBTConnection;
import com.honeywell.scanner.sdk.bt.classicbt.utils.BTDeviceConnectionException;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

// Runnable whose action is selected by the type tag.
public final class DispatchRunnable4 implements Runnable {
    public final int type;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * The type tag picks the branch in run(): 0 popup, 1 value store, 2 Bluetooth connect, and
     * anything else swipe retry.
     */
    public DispatchRunnable4(int i, Object obj, Object obj2) {
        this.type = i;
        this.firstArg = obj;
        this.secondArg = obj2;
    }

    /**
     * The int argument is ignored. Type is always 3, which run() handles in its default branch.
     */
    public DispatchRunnable4(SwipeHelper swipeHelper, PendingSwipe pendingSwipe, int i) {
        this.type = 3;
        this.firstArg = swipeHelper;
        this.secondArg = pendingSwipe;
    }

    /**
     * Argument order is swapped: the holder goes to secondArg and the value to firstArg.
     */
    public DispatchRunnable4(ValueHolder valueHolder, Object obj) {
        this.type = 1;
        this.secondArg = valueHolder;
        this.firstArg = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch (i) {
            case 0:
                PopupDelegate popupDelegate = (PopupDelegate) secondArg;
                OverflowPresenter presenter = (OverflowPresenter) firstArg;
                OverflowMenu menu = presenter.event;
                // The menu callback is told before the popup is shown, and only when both the menu
                // and its callback exist.
                if (menu != null) {
                    MenuCallback menuCallback = menu.callback;
                    if (menuCallback != null) {
                        menuCallback.onModeChanged(menu);
                    }
                }
                View view = (View) presenter.anchor;
                // The popup is shown only while the anchor is attached to a window. The pending
                // field is cleared on every path below.
                if (view != null && view.getWindowToken() != null) {
                    if (!popupDelegate.isShown()) {
                        if (popupDelegate.window != null) {
                            popupDelegate.show(0, 0, false, false);
                            presenter.pendingPopup = popupDelegate;
                        }
                    } else {
                        presenter.pendingPopup = popupDelegate;
                    }
                }
                presenter.pending = null;
                return;
            case 1:
                ((ValueHolder) secondArg).value = firstArg;
                return;
            case 2:
                PeripheralInfo peripheralInfo = (PeripheralInfo) secondArg;
                DeviceClassicBTConnection deviceClassicBTConnection = (DeviceClassicBTConnection) firstArg;
                PacketParser packetParser = deviceClassicBTConnection.k;
                // The connection object is created once, from the formatted address, and reused on
                // later runs.
                if (deviceClassicBTConnection.i == null) {
                    String macAddress = peripheralInfo.address;
                    String formattedAddress = HoneywellBluetoothConnection.formatMacAddress(macAddress);
                    HtmlBuffer htmlBuffer = new HtmlBuffer();
                    htmlBuffer.content = formattedAddress;
                    HoneywellBluetoothConnection honeywellBluetoothConnection = new HoneywellBluetoothConnection();
                    honeywellBluetoothConnection.connected = false;
                    honeywellBluetoothConnection.friendlyName = "";
                    honeywellBluetoothConnection.buffer = htmlBuffer;
                    honeywellBluetoothConnection.macAddress = HoneywellBluetoothConnection.formatMacAddress(macAddress);
                    deviceClassicBTConnection.i = honeywellBluetoothConnection;
                }
                try {
                    deviceClassicBTConnection.i.connect();
                    DeviceClassicBTConnection.M0(deviceClassicBTConnection, peripheralInfo);
                    deviceClassicBTConnection.j = true;
                } catch (BTDeviceConnectionException e) {
                    e.printStackTrace();
                    Log.e("ClassicBT Connection", e.getMessage());
                    ConnectionLog.log(2, "Exception while connecting device " + e.getMessage());
                    CopyOnWriteArrayList copyOnWriteArrayList = deviceClassicBTConnection.o;
                    if (copyOnWriteArrayList != null) {
                        ListIterator it = copyOnWriteArrayList.listIterator();
                        while (it.hasNext()) {
                            ConnectionListener next = (ConnectionListener) it.next();
                            if (next != null) {
                                next.onStatusChanged(-1, e.getMessage());
                            }
                        }
                    }
                }
                // Only a connected link gets the info request and the status-3 notification.
                // Otherwise j is cleared, so the read loop below does not start.
                if (!deviceClassicBTConnection.i.connected) {
                    deviceClassicBTConnection.j = false;
                } else {
                    byte[] bytes = ScannerCommand.frame("P_INFO;".concat("DECHDR1")).getBytes();
                    ConnectionLog.log(2, "Send Raw data started... ");
                    ConnectionResult connectionResult = ConnectionResult.Success;
                    if (bytes.length != 0) {
                        BtConnection btConnection = deviceClassicBTConnection.i;
                        if (btConnection != null) {
                            try {
                                btConnection.write(bytes);
                            } catch (BTDeviceConnectionException e2) {
                                ConnectionLog.log(2, "Send Raw data.... " + e2.getMessage());
                                e2.printStackTrace();
                            }
                        }
                        ConnectionLog.log(2, "Send Raw data stopped... result is " + connectionResult);
                    } else {
                        connectionResult = ConnectionResult.Success;
                    }
                    CopyOnWriteArrayList copyOnWriteArrayList2 = deviceClassicBTConnection.o;
                    if (copyOnWriteArrayList2 != null) {
                        ListIterator it2 = copyOnWriteArrayList2.listIterator();
                        while (it2.hasNext()) {
                            ConnectionListener next2 = (ConnectionListener) it2.next();
                            if (next2 != null) {
                                next2.onStatusChanged(3, "Connected");
                            }
                        }
                    }
                }
                // No exception ends this loop by itself; it runs until j is false.
                while (deviceClassicBTConnection.j) {
                    try {
                        try {
                            BtConnection btConnection2 = deviceClassicBTConnection.i;
                            byte[] data = btConnection2.read();
                            Log.d("HWFLASHLOG", "###### Shouldn't be here!");
                            for (int i2 = 0; i2 < 500; i2++) {
                                String.format("%02x", Byte.valueOf(data[i2]));
                            }
                            if (packetParser != null) {
                                Log.d("ClassicBT Connection", String.format("data.length= %d", 500));
                                packetParser.parse(data);
                            }
                        } catch (BTDeviceConnectionException e3) {
                            deviceClassicBTConnection.u();
                            ConnectionLog.log(2, "BT device connection exception" + e3.getMessage());
                            e3.printStackTrace();
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        ConnectionLog.log(2, "Exception while connecting device " + e4.getMessage());
                    }
                }
                return;
            default:
                PendingSwipe pendingSwipe = (PendingSwipe) secondArg;
                SwipeHelper swipeHelper = (SwipeHelper) firstArg;
                RecyclerView recyclerView = swipeHelper.recyclerView;
                // Gives up when the list is gone, C is false, the swipe was removed, or the holder
                // has no adapter position (-1).
                if (recyclerView == null || !recyclerView.C || pendingSwipe.removed || pendingSwipe.viewHolder.getAbsoluteAdapterPosition() == -1) {
                    return;
                }
                androidx.recyclerview.widget.d itemAnimator = swipeHelper.recyclerView.getItemAnimator();
                // While the item animator reports f() or any pending swipe is unsettled, this
                // runnable re-posts itself to the list's message queue to try again later.
                if (itemAnimator == null || !itemAnimator.f()) {
                    ArrayList pendingSwipes = swipeHelper.pendingSwipes;
                    int i3;
                    for (i3 = 0; i3 < pendingSwipes.size(); i3++) {
                        if (!((PendingSwipe) pendingSwipes.get(i3)).settled) {
                            break;
                        }
                    }
                    // Every pending swipe has settled, so nothing needs to be retried.
                    if (i3 >= pendingSwipes.size()) {
                        swipeHelper.callback.getClass();
                        return;
                    }
                }
                swipeHelper.recyclerView.post(this);
                return;
        }
    }
}

/*
 * Broadcast receiver that serves two owners, chosen by kind. Kind 0 watches battery broadcasts and
 * posts whether the device is unplugged to a BatteryWatcher's handler. Any other kind tracks USB
 * devices with vendor id 4176 for a UsbDeviceManager: on attach it forwards the device, and on
 * detach it drops the device from the manager, closes the connection each monitor held for it, and
 * unregisters the manager's receiver once no registered device remains.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Build;

import java.util.Iterator;

public final class UsbEventReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public UsbEventReceiver(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                    // A missing "plugged" extra defaults to -1 and counts as unplugged, as does 0;
                    // any positive value means plugged in.
                    boolean unplugged = intent.getIntExtra("plugged", -1) <= 0;
                    ((BatteryWatcher) this.owner).handler.post(new BatteryStateTask(this, unplugged));
                    return;
                }
                return;
            default:
                String action = intent.getAction();
                // Above API 33 the device extra is read through ApiCompat; older versions use the
                // untyped getParcelableExtra.
                UsbDevice device = Build.VERSION.SDK_INT > 33 ? (UsbDevice) ApiCompat.getDeviceExtra(intent) : (UsbDevice) intent.getParcelableExtra("device");
                if (device != null && device.getVendorId() == 4176) {
                    if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
                        ((UsbDeviceManager) this.owner).onDeviceAttached(device);
                    } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                        UsbDeviceManager manager = (UsbDeviceManager) this.owner;
                        LogHelper.debug(UsbDeviceManager.LOGGER, "UsbDevice detached: {}", device.getDeviceName());
                        if (manager.connectedDevices.remove(device) != null) {
                            Iterator it = manager.monitors.iterator();
                            while (it.hasNext()) {
                                UsbConnection connection = (UsbConnection) ((UsbDeviceMonitor) it.next()).devices.remove(device);
                                if (connection != null) {
                                    connection.close();
                                }
                            }
                        }
                        // Done under the set's lock, and only when this removal left the set
                        // empty, so detaching a device that was not registered never unregisters
                        // the receiver.
                        synchronized (manager.registeredDevices) {
                            if (manager.registeredDevices.remove(device) && manager.registeredDevices.isEmpty()) {
                                context.unregisterReceiver(manager.receiver);
                            }
                        }
                    }
                }
                return;
        }
    }
}

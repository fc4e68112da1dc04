/*
 * Handles the broadcast that answers a USB permission request. When the action matches and
 * permission was granted, it passes the device's product name to the selector's callback; a
 * refusal is only logged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.util.Log;

public final class UsbPermissionReceiver extends BroadcastReceiver {
    public final UsbDeviceSelector printerManager;

    public UsbPermissionReceiver(UsbDeviceSelector usbDeviceSelector) {
        this.printerManager = usbDeviceSelector;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if ("com.example.android.printer.USB_PERMISSION".equals(intent.getAction())) {
            UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
            // A missing "permission" extra counts as refused, through the false default.
            if (intent.getBooleanExtra("permission", false)) {
                this.printerManager.callback.onPermissionGranted(usbDevice.getProductName());
            } else {
                Log.w("ContentValues", "Permission refused for device\n" + usbDevice);
            }
        }
    }
}

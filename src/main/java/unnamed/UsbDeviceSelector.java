package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import fr.fendato.android.nd2.Act_Parameters;

import java.util.ArrayList;

/**
 * The settings' USB device choice for the customer display: the attached devices are listed by
 * product name; the one picked is asked for the USB permission, and once it is granted
 * (UsbPermissionReceiver) the callback gets its product name.
 */
public final class UsbDeviceSelector {

    /** Told the product name of the USB device whose permission was granted. */
    public interface DeviceGrantListener {
        void onPermissionGranted(String productName);
    }

    public static final String ACTION_USB_PERMISSION = "com.example.android.printer.USB_PERMISSION";

    public final Act_Parameters activity;
    public final DeviceGrantListener callback;

    public UsbDeviceSelector(Act_Parameters activity, DeviceGrantListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final void show() {
        UsbManager usbManager = (UsbManager) activity.getSystemService(android.content.Context.USB_SERVICE);
        ArrayList<UsbDevice> devices = new ArrayList<>(usbManager.getDeviceList().values());
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            String product = devices.get(i).getProductName();
            names[i] = product != null ? product : devices.get(i).getDeviceName();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> requestPermission(usbManager, devices.get(which)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public final void requestPermission(UsbManager usbManager, UsbDevice device) {
        if (usbManager.hasPermission(device)) {
            callback.onPermissionGranted(device.getProductName());
            return;
        }
        ContextCompat.registerReceiver(activity, new UsbPermissionReceiver(this),
                new IntentFilter(ACTION_USB_PERMISSION), ContextCompat.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(activity.getPackageName());
        // Mutable, so the system can add the device and the permission answer to the broadcast.
        usbManager.requestPermission(device, PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_MUTABLE));
    }
}

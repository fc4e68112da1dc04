/*
 * One receiver class serves three kinds of owner. The battery branch posts an unplugged flag to
 * the monitor's handler, and the PCL branch asks the protocol to handle the broadcast. The USB
 * branch passes a permission result to the device's callbacks and unregisters the owner's receiver
 * once no device is pending.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.BatteryManager;
import android.os.Build;

import fr.fendato.android.tpe.core.pcl.IngenicoPclConnectionProtocol;

import java.util.Set;

/**
 * Shared receiver whose behaviour depends on {@code kind}: 0 reacts to battery changes,
 * 1 to PCL connection state broadcasts, and any other value to YubiKey USB permission results.
 */
public final class UsbPermissionReceiver2 extends BroadcastReceiver {
    public final int kind;
    /**
     * Cast according to kind, so an owner that does not match its kind fails with
     * ClassCastException when a broadcast arrives.
     */
    public final Object owner;

    public UsbPermissionReceiver2( Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context receiveContext, Intent intent) {
        switch (kind) {
            case 0:
                if (android.content.Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // EXTRA_PLUGGED is 0 on battery and positive for any power source, and a
                    // missing extra yields -1, so both of those count as unplugged. For example,
                    // AC power gives a positive value and unplugged false. The flag is posted to
                    // the handler instead of being handled on the receiver's thread.
                    boolean unplugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
                    ((ChargingStateMonitor) owner).handler.post(new FlagRunnable(this, unplugged, 1));
                }
                return;
            // The protocol is notified of every broadcast this receiver gets.
            case 1:
                "CONNECTED".equalsIgnoreCase(intent.getStringExtra("state"));
                ((IngenicoPclConnectionProtocol) owner).handleStateBroadcast();

                return;
            default:
                if ("com.yubico.yubikey.USB_PERMISSION".equals(intent.getAction())) {
                    UsbDevice device;
                    // Above API 33 the device is read through ApiCompat.getDeviceExtra, while
                    // older releases read the EXTRA_DEVICE parcelable directly.
                    if (Build.VERSION.SDK_INT > 33) {
                        device = (UsbDevice) ApiCompat.getDeviceExtra(intent);
                    } else {
                        device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    }
                    UsbManager systemService = (UsbManager) receiveContext.getSystemService(Context.USB_SERVICE);
                    // A result without a device is ignored, leaving both the callbacks and the
                    // pending devices untouched.
                    if (device != null) {
                        UsbUtils usbUtils = (UsbUtils) owner;
                        // Permission is asked of UsbManager, so callbacks receive the system's
                        // current answer for this device.
                        boolean hasPermission = systemService.hasPermission(device);
                        LogHelper.log(UsbUtils.logger, "Permission result for {}, permitted: {}", device.getDeviceName(), hasPermission);
                        Set set = (Set) usbUtils.permissionCallbacks.get(device);
                        if (set != null) {
                            // Callbacks are notified and then cleared under the set's lock, so the
                            // same result is not delivered to them again by a later broadcast.
                            synchronized (set) {
                                for (PermissionCallback callback : (Set<PermissionCallback>) set) {
                                    callback.onPermissionResult(hasPermission);
                                }
                                set.clear();
                            }
                        }
                        // Unregisters only when this device was still pending and was the last
                        // one, so a repeated result for an already removed device leaves the
                        // registration alone.
                        synchronized (usbUtils.pendingDevices) {
                            if (usbUtils.pendingDevices.remove(device) && usbUtils.pendingDevices.isEmpty()) {
                                receiveContext.unregisterReceiver(usbUtils.permissionReceiver);
                            }
                        }
                    }
                }
                return;
        }
    }
}

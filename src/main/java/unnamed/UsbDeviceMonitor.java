/*
 * Handles newly attached USB devices: each is wrapped in a key-device object, stored by device,
 * and passed to the config callback. When the policy handles permissions and the device lacks one,
 * a permission request comes first. A device the wrapper rejects with IllegalArgumentException is
 * only logged.
 */
package unnamed;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;

public final class UsbDeviceMonitor {
    public final HashMap devices;
    public final UsbSettings permissionPolicy;
    public final DeviceCallback config;
    public final UsbKeyManager callback;

    public UsbDeviceMonitor(UsbKeyManager callback, UsbSettings permissionPolicy, DeviceCallback config) {
        this.callback = callback;
        this.devices = new HashMap();
        this.permissionPolicy = permissionPolicy;
        this.config = config;
    }

    public final void onAttached(UsbDevice device) {
        UsbKeyManager callback = this.callback;
        try {
            UsbKeyDevice keyDevice = new UsbKeyDevice(callback.usbManager, device);
            // The device is recorded before the permission check, so it stays in the map even
            // while permission is pending; a rejected device never gets here.
            this.devices.put(device, keyDevice);
            if (this.permissionPolicy.handlePermissions && !keyDevice.usbManager.hasPermission(keyDevice.usbDevice)) {
                Logs.debug(UsbKeyManager.logger, "request permission");
                // Returns without invoking config; the request carries a PermissionResultListener
                // holding this monitor and the wrapped device.
                UsbPermissions.request(callback.context, device, new PermissionResultListener(this, keyDevice));
                return;
            }
            this.config.invoke(keyDevice);
        } catch (IllegalArgumentException e) {
            Logs.info(UsbKeyManager.logger, "Attached usbDevice(vid={},pid={}) is not recognized as a valid YubiKey", Integer.valueOf(device.getVendorId()), Integer.valueOf(device.getProductId()));
        }
    }
}

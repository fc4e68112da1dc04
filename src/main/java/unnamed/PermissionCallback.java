package unnamed;

/**
 * Handles the result of a USB permission request for a UsbDeviceMonitor. The result is always
 * logged.
 */
public final class PermissionCallback {

    public final UsbDeviceMonitor owner;
    public final UsbPermissionRequest callback;

    public PermissionCallback(UsbDeviceMonitor owner, UsbPermissionRequest callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public final void onPermissionResult(boolean granted) {
        UsbDeviceMonitor owner = this.owner;
        UsbPermissionRequest callback = this.callback;
        LogHelper.debug(UsbSupport.LOG, "permission result {}", granted);
        if (granted) {
            // The ownership check and the invoke run under the config lock, so the owner cannot be
            // swapped between them. A denied permission or a replaced owner drops the request with
            // no call.
            synchronized (owner.config) {
                if (owner.config.activeOwner == owner) {
                    owner.callback.invoke(callback);
                }
            }
        }
    }
}

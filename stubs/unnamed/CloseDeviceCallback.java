/*
 * Stand-in for the Socket Mobile capture SDK's callback of a close-device request: the operation it answers (the SDK is not served by any registry; R8 left it
 * under this name). No capture service (Companion) behind it.
 */
package unnamed;

public final class CloseDeviceCallback {
    public final DeviceOperation operation;
    public final int kind;

    public CloseDeviceCallback(DeviceOperation operation, int kind) {
        this.operation = operation;
        this.kind = kind;
    }
}

/*
 * Stand-in for the Socket Mobile capture SDK's device event to act on: the device, its handle and the client to call (the SDK is not served by any registry; R8 left it
 * under this name). No capture service (Companion) behind it.
 */
package unnamed;

public final class DeviceOperation {
    public final RpcClient rpcClient;
    public final ScanDevice device;
    public final long handle;

    public DeviceOperation(RpcClient rpcClient, ScanDevice device, long handle) {
        this.rpcClient = rpcClient;
        this.device = device;
        this.handle = handle;
    }
}

/*
 * Stand-in for the Socket Mobile capture SDK's device description: its guid (the SDK is not served by any registry; R8 left it
 * under this name). No capture service (Companion) behind it.
 */
package unnamed;

public final class ScanDevice {
    public final String guid;

    public ScanDevice(String guid) {
        this.guid = guid;
    }
}

/*
 * Stand-in for the Socket Mobile capture SDK's connection state: the client's state code (2: connecting) and the
 * error that ended the connection, if any (the SDK is not served by any registry; R8 left it as ConnectionState,
 * the name the session's barcode reader holder has here). No capture service (Companion) behind it.
 */
package unnamed;

public final class CaptureConnectionState {
    public final int state;
    public final ScanError error;

    public CaptureConnectionState(int state, ScanError error) {
        this.state = state;
        this.error = error;
    }
}

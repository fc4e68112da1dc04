/*
 * Stand-in for the Socket Mobile capture SDK's listener set while the client closes (the SDK is not served by any registry; R8 left it
 * under this name). No capture service (Companion) behind it.
 */
package unnamed;

public final class ClosingListener {
    public final int kind;

    public ClosingListener(int kind) {
        this.kind = kind;
    }
}

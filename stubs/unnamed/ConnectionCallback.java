/*
 * Stand-in for the Socket Mobile capture SDK's callback of a connect request: the reader it reports to (the SDK is not served by any registry; R8 left it
 * under this name). No capture service (Companion) behind it.
 */
package unnamed;

public final class ConnectionCallback {
    public final Object reader;
    public final int kind;

    public ConnectionCallback(Object reader, int kind) {
        this.reader = reader;
        this.kind = kind;
    }
}

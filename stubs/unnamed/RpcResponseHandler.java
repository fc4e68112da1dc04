/*
 * Stand-in for the Socket Mobile capture SDK's handler of a JSON-RPC reply: the client and the callback the reply goes to (the SDK is not served by any registry; R8 left it
 * under this name). No capture service (Companion) behind it.
 */
package unnamed;

public final class RpcResponseHandler {
    public final RpcClient client;
    public final Object callback;

    public RpcResponseHandler(RpcClient client, Object callback) {
        this.client = client;
        this.callback = callback;
    }
}
